package com.nj.syz.zylm.bean;

public class AddOrderBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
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

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
