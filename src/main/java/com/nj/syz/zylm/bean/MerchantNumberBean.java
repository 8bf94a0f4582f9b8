/*
 * Holds one body of three int counts, dayCount, monthConut and allCount, beside code and msg; a
 * count left out of the answer reads 0.
 */
package com.nj.syz.zylm.bean;

public class MerchantNumberBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        private int dayCount;
        private int monthConut;
        private int allCount;

        public int getDayCount() {
            return dayCount;
        }

        public int getMonthConut() {
            return monthConut;
        }

        public int getAllCount() {
            return allCount;
        }
    }
}
