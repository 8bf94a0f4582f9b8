/*
 * Holds a response envelope made of a status code, a message and a list of notice entries. Each
 * entry carries a creation time, an id, a type and three double amounts. The outer class and the
 * nested BodyBean are plain containers: every setter stores its argument as given and every getter
 * returns the stored value, with no checks or conversion.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class NoticeListBean {

    private String code;
    private String msg;
    /**
     * Stays null until setBody is called. The getter hands back this same list rather than a copy,
     * so changes made through it alter this bean.
     */
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setBody(List<BodyBean> body) {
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
         * Primitive fields default to zero when never set, so a missing value reads as 0 rather
         * than null.
         */
        private long createTime;
        private double expandProfit;
        private int noticeId;
        private double price;
        private double selfProfit;
        private String type;

        public long getCreateTime() {
            return createTime;
        }

        public double getExpandProfit() {
            return expandProfit;
        }

        public int getNoticeId() {
            return noticeId;
        }

        public double getPrice() {
            return price;
        }

        public double getSelfProfit() {
            return selfProfit;
        }

        public String getType() {
            return type;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setExpandProfit(double expandProfit) {
            this.expandProfit = expandProfit;
        }

        public void setNoticeId(int noticeId) {
            this.noticeId = noticeId;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setSelfProfit(double selfProfit) {
            this.selfProfit = selfProfit;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
