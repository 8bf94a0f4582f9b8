package com.nj.syz.zylm.bean;

import java.util.List;

public class AllOrderBean extends BaseBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public static class BodyBean {

        private int state;
        private String orderId;
        private String img;
        private String goodsName;
        private String goodsModel;
        private double unitPrice;
        private int goodsNumber;
        private long createTime;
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

        public void setState(int state) {
            this.state = state;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsModel(String goodsModel) {
            this.goodsModel = goodsModel;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }

        public void setGoodsNumber(int goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }
    }
}
