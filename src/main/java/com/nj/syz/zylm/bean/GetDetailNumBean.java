/*
 * Holds one body with two int counts, merchantMunber and orderNumber, beside the inherited code
 * and msg; an unset count reads 0.
 */
package com.nj.syz.zylm.bean;

public class GetDetailNumBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        private int merchantMunber;
        private int orderNumber;

        public int getMerchantMunber() {
            return merchantMunber;
        }

        public int getOrderNumber() {
            return orderNumber;
        }
    }
}
