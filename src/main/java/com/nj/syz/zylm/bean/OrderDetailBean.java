/*
 * Holds a response envelope whose body is a single order record. The record carries contact and
 * delivery strings, the goods name, number and prices, the order id, an int state and many
 * Object-typed extras. The outer class and BodyBean only store and return values. No setter
 * validates, converts or derives anything, so totals and discounts are whatever was assigned.
 * Unset fields read differently by kind: primitives read zero, while Strings, Objects and the
 * goods list read null.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class OrderDetailBean {

    private String code;
    private String msg;
    /**
     * A single record rather than a list, and null until setBody is called.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class BodyBean {

        /**
         * Fields typed Object accept any value, so code reading them must check for null and the
         * runtime type before casting. A cast to the wrong type throws ClassCastException.
         */
        private Object addressId;
        private String addressName;
        private String addressPhone;
        /**
         * The underscore in this name carries into its accessors, getAddressee_name and
         * setAddressee_name. Renaming the field therefore means renaming both accessors to keep
         * the property name.
         */
        private String addressee_name;
        private Object agentId;
        private String agentName;
        private Object content;
        /**
         * Held as a long. This class does not format it, and dateString is a separate field that
         * is never filled from it.
         */
        private long createTime;
        private Object dateString;
        /**
         * The price fields are doubles stored independently. Nothing here computes goodsPrice from
         * unitPrice and goodsNumber, or applies discountPrice or otherPrice. For example,
         * unitPrice 10 with goodsNumber 3 leaves goodsPrice at whatever was set, or 0 if never
         * set.
         */
        private double discountPrice;
        private Object discountType;
        private Object expressAddress;
        private Object goodsId;
        private Object goodsModel;
        private String goodsName;
        /**
         * An int count. An unset value reads as 0, which cannot be told apart from a real zero.
         */
        private int goodsNumber;
        private double goodsPrice;
        private int id;
        private Object img;
        private String orderId;
        /**
         * orderState, orderStates and states are Object-typed and separate from the int state
         * below. Setting one never touches the others.
         */
        private Object orderState;
        private Object orderStates;
        private Object orderType;
        /**
         * A wildcard list whose element type is unknown here. Callers can read its elements only
         * as Object and cannot add anything but null through this reference.
         */
        private List<?> ordersGoodsList;
        private double otherPrice;
        private Object payMethod;
        /**
         * Unlike the double price fields, payPrice is an Object, so it may hold a boxed number, a
         * String or null. Arithmetic on it needs a type check and conversion first.
         */
        private Object payPrice;
        private String phone;
        /**
         * An int, so an unset state reads as 0. No allowed range is enforced.
         */
        private int state;
        private Object states;
        private double unitPrice;

        public Object getAddressId() {
            return addressId;
        }

        public String getAddressName() {
            return addressName;
        }

        public String getAddressPhone() {
            return addressPhone;
        }

        public String getAddressee_name() {
            return addressee_name;
        }

        public Object getAgentId() {
            return agentId;
        }

        public String getAgentName() {
            return agentName;
        }

        public Object getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public Object getDateString() {
            return dateString;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public Object getDiscountType() {
            return discountType;
        }

        public Object getExpressAddress() {
            return expressAddress;
        }

        public Object getGoodsId() {
            return goodsId;
        }

        public Object getGoodsModel() {
            return goodsModel;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getGoodsNumber() {
            return goodsNumber;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public int getId() {
            return id;
        }

        public Object getImg() {
            return img;
        }

        public String getOrderId() {
            return orderId;
        }

        public Object getOrderState() {
            return orderState;
        }

        public Object getOrderStates() {
            return orderStates;
        }

        public Object getOrderType() {
            return orderType;
        }

        /**
         * Returns the stored list reference, so changes made through it are seen by this bean.
         */
        public List<?> getOrdersGoodsList() {
            return ordersGoodsList;
        }

        public double getOtherPrice() {
            return otherPrice;
        }

        public Object getPayMethod() {
            return payMethod;
        }

        public Object getPayPrice() {
            return payPrice;
        }

        public String getPhone() {
            return phone;
        }

        public int getState() {
            return state;
        }

        public Object getStates() {
            return states;
        }

        public double getUnitPrice() {
            return unitPrice;
        }

        public void setAddressId(Object addressId) {
            this.addressId = addressId;
        }

        public void setAddressName(String addressName) {
            this.addressName = addressName;
        }

        public void setAddressPhone(String addressPhone) {
            this.addressPhone = addressPhone;
        }

        public void setAddressee_name(String addressee_name) {
            this.addressee_name = addressee_name;
        }

        public void setAgentId(Object agentId) {
            this.agentId = agentId;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDateString(Object dateString) {
            this.dateString = dateString;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setDiscountType(Object discountType) {
            this.discountType = discountType;
        }

        public void setExpressAddress(Object expressAddress) {
            this.expressAddress = expressAddress;
        }

        public void setGoodsId(Object goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsModel(Object goodsModel) {
            this.goodsModel = goodsModel;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setGoodsNumber(int goodsNumber) {
            this.goodsNumber = goodsNumber;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(Object img) {
            this.img = img;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderState(Object orderState) {
            this.orderState = orderState;
        }

        public void setOrderStates(Object orderStates) {
            this.orderStates = orderStates;
        }

        public void setOrderType(Object orderType) {
            this.orderType = orderType;
        }

        public void setOrdersGoodsList(List<?> ordersGoodsList) {
            this.ordersGoodsList = ordersGoodsList;
        }

        public void setOtherPrice(double otherPrice) {
            this.otherPrice = otherPrice;
        }

        public void setPayMethod(Object payMethod) {
            this.payMethod = payMethod;
        }

        public void setPayPrice(Object payPrice) {
            this.payPrice = payPrice;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setStates(Object states) {
            this.states = states;
        }

        public void setUnitPrice(double unitPrice) {
            this.unitPrice = unitPrice;
        }
    }
}
