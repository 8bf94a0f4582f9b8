package com.nj.syz.zylm.bean;

public class GetDetailNumBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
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

        public void setMerchantMunber(int merchantMunber) {
            this.merchantMunber = merchantMunber;
        }

        public void setOrderNumber(int orderNumber) {
            this.orderNumber = orderNumber;
        }
    }
}
