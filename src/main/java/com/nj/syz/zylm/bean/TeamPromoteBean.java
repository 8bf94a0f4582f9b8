/*
 * Holds a response made of a string code, a message and a body. The body carries a count, a time
 * string and a list of per-entry profit records. Every class here is a plain holder with one
 * getter and one setter per field. Nothing is computed, checked or converted, so callers read back
 * exactly what was set, and a field never set stays null or zero. The nested classes are static,
 * so they can be created without an outer instance.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class TeamPromoteBean {

    private String code;
    private String msg;
    /**
     * Stays null until set, so a caller reading body fields must check it first.
     */
    private BodyBean body;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        /**
         * Kept as a double, so a count set from a fractional number keeps its fraction.
         */
        private double count;
        private String time;
        /**
         * Null until set, and null is a different state from an empty list, so both need handling
         * before iteration.
         */
        private List<ExpandProfitListsBean> expandProfitLists;

        public double getCount() {
            return count;
        }

        public void setCount(double count) {
            this.count = count;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<ExpandProfitListsBean> getExpandProfitLists() {
            return expandProfitLists;
        }

        public void setExpandProfitLists(List<ExpandProfitListsBean> expandProfitLists) {
            this.expandProfitLists = expandProfitLists;
        }

        public static class ExpandProfitListsBean {

            /**
             * Typed Object, so any kind of value can be stored and callers must check its type
             * before casting.
             */
            private Object id;
            private int agentId;
            private long dateTime;
            /**
             * The three all-prefixed totals are ints while the matching per-entry values below are
             * doubles, so only whole numbers fit in these three.
             */
            private int allSelfProfit;
            private int allExpandProfit;
            private int allAddMoney;
            private double selfProfit;
            private double expandProfit;
            private double addMoney;
            /**
             * startTime and endTime are typed Object like id, so the kind of value held is
             * whatever the setter received.
             */
            private Object startTime;
            private Object endTime;
            /**
             * Held beside the long dateTime and the Object dateTimeMonth with no conversion
             * between them, so each is set and read on its own.
             */
            private String dateTimeDay;
            private Object dateTimeMonth;

            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public int getAgentId() {
                return agentId;
            }

            public void setAgentId(int agentId) {
                this.agentId = agentId;
            }

            public long getDateTime() {
                return dateTime;
            }

            public void setDateTime(long dateTime) {
                this.dateTime = dateTime;
            }

            public int getAllSelfProfit() {
                return allSelfProfit;
            }

            public void setAllSelfProfit(int allSelfProfit) {
                this.allSelfProfit = allSelfProfit;
            }

            public int getAllExpandProfit() {
                return allExpandProfit;
            }

            public void setAllExpandProfit(int allExpandProfit) {
                this.allExpandProfit = allExpandProfit;
            }

            public int getAllAddMoney() {
                return allAddMoney;
            }

            public void setAllAddMoney(int allAddMoney) {
                this.allAddMoney = allAddMoney;
            }

            public double getSelfProfit() {
                return selfProfit;
            }

            public void setSelfProfit(double selfProfit) {
                this.selfProfit = selfProfit;
            }

            public double getExpandProfit() {
                return expandProfit;
            }

            public void setExpandProfit(double expandProfit) {
                this.expandProfit = expandProfit;
            }

            public double getAddMoney() {
                return addMoney;
            }

            public void setAddMoney(double addMoney) {
                this.addMoney = addMoney;
            }

            public Object getStartTime() {
                return startTime;
            }

            public void setStartTime(Object startTime) {
                this.startTime = startTime;
            }

            public Object getEndTime() {
                return endTime;
            }

            public void setEndTime(Object endTime) {
                this.endTime = endTime;
            }

            public String getDateTimeDay() {
                return dateTimeDay;
            }

            public void setDateTimeDay(String dateTimeDay) {
                this.dateTimeDay = dateTimeDay;
            }

            public Object getDateTimeMonth() {
                return dateTimeMonth;
            }

            public void setDateTimeMonth(Object dateTimeMonth) {
                this.dateTimeMonth = dateTimeMonth;
            }
        }
    }
}
