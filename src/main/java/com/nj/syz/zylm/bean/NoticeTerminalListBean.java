/*
 * Holds a response envelope made of a status code, a message and a list of records. Each record
 * carries start and end numbers, a count, sender and receiver ids with their names, creation and
 * receive times, and a state. Both classes only store and return what they are given. Nothing
 * checks that the numbers agree with the count or that an id matches its name.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class NoticeTerminalListBean {

    private String code;
    private String msg;
    /**
     * Null until setBody runs. The getter returns the stored list itself rather than a copy.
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

        private long createTime;
        /**
         * The start and end numbers are Strings, so they are stored and compared as text. Numeric
         * ordering or arithmetic on them needs parsing first.
         */
        private String endnumber;
        private int id;
        /**
         * Each agent id is kept apart from its name field, and setting one never updates the
         * other, so callers must keep each pair consistent.
         */
        private int receiveAgentId;
        private String receiveAgentIdName;
        private long receiveTime;
        private int sendAgentId;
        private String sendAgentIdName;
        private String startnumber;
        /**
         * State is a bare int with no range check here. Any value set is kept as is, and an unset
         * state reads 0.
         */
        private int state;
        /**
         * The count is a String rather than an int, so summing counts needs parsing first, and an
         * absent value reads as null, not 0.
         */
        private String terminalCount;

        public long getCreateTime() {
            return createTime;
        }

        public String getEndnumber() {
            return endnumber;
        }

        public int getId() {
            return id;
        }

        public int getReceiveAgentId() {
            return receiveAgentId;
        }

        public String getReceiveAgentIdName() {
            return receiveAgentIdName;
        }

        public long getReceiveTime() {
            return receiveTime;
        }

        public int getSendAgentId() {
            return sendAgentId;
        }

        public String getSendAgentIdName() {
            return sendAgentIdName;
        }

        public String getStartnumber() {
            return startnumber;
        }

        public int getState() {
            return state;
        }

        public String getTerminalCount() {
            return terminalCount;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setEndnumber(String endnumber) {
            this.endnumber = endnumber;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setReceiveAgentId(int receiveAgentId) {
            this.receiveAgentId = receiveAgentId;
        }

        public void setReceiveAgentIdName(String receiveAgentIdName) {
            this.receiveAgentIdName = receiveAgentIdName;
        }

        public void setReceiveTime(long receiveTime) {
            this.receiveTime = receiveTime;
        }

        public void setSendAgentId(int sendAgentId) {
            this.sendAgentId = sendAgentId;
        }

        public void setSendAgentIdName(String sendAgentIdName) {
            this.sendAgentIdName = sendAgentIdName;
        }

        public void setStartnumber(String startnumber) {
            this.startnumber = startnumber;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTerminalCount(String terminalCount) {
            this.terminalCount = terminalCount;
        }
    }
}
