/*
 * Holds the list of orders beside the inherited code and msg. Each record has an int state, an
 * orderId, a picture, the goods' name and model, a unitPrice, a goodsNumber count, a createTime
 * and a goodsPrice.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class AllOrderBean extends BaseBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {

        private int state;
        private String orderId;
        private String img;
        private String goodsName;
        private String goodsModel;
        private double unitPrice;
        private int goodsNumber;
        /**
         * createTime is a long; an int field would overflow past 2,147,483,647.
         */
        private long createTime;
        /**
         * goodsPrice is stored apart from unitPrice and goodsNumber, and nothing here checks that
         * it equals their product, such as 2 × 99.5 = 199.0.
         */
        private double goodsPrice;

        public int getState() {
            return state;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getImg() {
            return img;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsModel() {
            return goodsModel;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public int getGoodsNumber() {
            return goodsNumber;
        }

        public long getCreateTime() {
            return createTime;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }
    }
}
