/*
 * Holds the answer to placing an order: beside the inherited code and msg, one body with the
 * orderId and a date, both as text.
 */
package com.nj.syz.zylm.bean;

public class AddOrderBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        private String orderId;
        private String date;

        public String getOrderId() {
            return orderId;
        }

        public String getDate() {
            return date;
        }
    }
}
