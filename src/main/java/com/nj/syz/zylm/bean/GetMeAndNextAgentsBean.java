/*
 * Holds a reply whose body is a list of agent records rather than a single object, so callers must
 * iterate over it. Each BodyBean has a few typed fields (id, certification, imgUrl, name), while
 * the rest are declared Object because the sample shows them only as null. Getters and setters
 * just read and write fields; nothing is validated or converted. Names follow the sample keys
 * exactly, including creatTime_String and wPassword, whose getters keep the same spelling.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class GetMeAndNextAgentsBean {


    /**
     * code : 200
     * msg : 请求成功
     */

    private String code;
    private String msg;
    /**
     * A List here, unlike the single BodyBean in the sibling reply beans. It may be null or empty,
     * and each element is one agent record.
     */
    private List<BodyBean> body;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * One agent record. Only id is a primitive; every other field is a reference that stays null
     * unless its setter runs.
     */
    public static class BodyBean {
        /**
         * artificialper : null
         * availableAmount : null
         * branchAmount : null
         * certification : 1
         * count : null
         * creatTime : null
         * creatTimeString : null
         * creatTime_String : null
         * freezingAmount : null
         * id : 1
         * idCard : null
         * idCardBackImgUrl : null
         * idCardFrontImgUrl : null
         * imgUrl : null
         * listAgentIds : null
         * name : 平台
         * nextAgentCounts : null
         * phone : null
         * pid : -1
         * sessionId : null
         * state : 0
         * type : null
         * userid : null
         * wPassword : null
         */

        private Object artificialper;
        private Object availableAmount;
        private Object branchAmount;
        /**
         * A String even though the sample shows 1, so compare it as text, for example
         * "1".equals(...), not as a number.
         */
        private String certification;
        private Object count;
        private Object creatTime;
        private Object creatTimeString;
        private Object creatTime_String;
        private Object freezingAmount;
        /**
         * A primitive int, so a record whose id was never set reads as 0 rather than null.
         */
        private int id;
        private Object idCard;
        private Object idCardBackImgUrl;
        private Object idCardFrontImgUrl;
        /**
         * Stays null when the reply gives no image, as in the sample, so callers that load images
         * from it must check first.
         */
        private String imgUrl;
        private Object listAgentIds;
        /**
         * The only field in the sample record besides id, certification, pid and state that holds
         * a non-null value.
         */
        private String name;
        private Object nextAgentCounts;
        private Object phone;
        /**
         * Declared Object although the sample shows -1. Nothing in these types fixes whether it
         * arrives as a number or as text, so check its runtime type before casting or comparing.
         */
        private Object pid;
        private Object sessionId;
        /**
         * Also Object, with a sample value of 0; the same runtime-type caution as pid applies
         * before reading it as a number.
         */
        private Object state;
        private Object type;
        private Object userid;
        /**
         * Typed Object and null in the sample. Its getter is getWPassword, which matches the field
         * with its first letter upper-cased.
         */
        private Object wPassword;

        /**
         * Getters of the Object-typed fields return whatever instance was stored, so callers must
         * know its runtime type before casting; a wrong cast throws ClassCastException.
         */
        public Object getArtificialper() {
            return artificialper;
        }

        public Object getAvailableAmount() {
            return availableAmount;
        }

        public Object getBranchAmount() {
            return branchAmount;
        }

        public String getCertification() {
            return certification;
        }

        public Object getCount() {
            return count;
        }

        public Object getCreatTime() {
            return creatTime;
        }

        public Object getCreatTimeString() {
            return creatTimeString;
        }

        public Object getCreatTime_String() {
            return creatTime_String;
        }

        public Object getFreezingAmount() {
            return freezingAmount;
        }

        public int getId() {
            return id;
        }

        public Object getIdCard() {
            return idCard;
        }

        public Object getIdCardBackImgUrl() {
            return idCardBackImgUrl;
        }

        public Object getIdCardFrontImgUrl() {
            return idCardFrontImgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public Object getListAgentIds() {
            return listAgentIds;
        }

        public String getName() {
            return name;
        }

        public Object getNextAgentCounts() {
            return nextAgentCounts;
        }

        public Object getPhone() {
            return phone;
        }

        public Object getPid() {
            return pid;
        }

        public Object getSessionId() {
            return sessionId;
        }

        public Object getState() {
            return state;
        }

        public Object getType() {
            return type;
        }

        public Object getUserid() {
            return userid;
        }

        public Object getWPassword() {
            return wPassword;
        }

        public void setArtificialper(Object artificialper) {
            this.artificialper = artificialper;
        }

        public void setAvailableAmount(Object availableAmount) {
            this.availableAmount = availableAmount;
        }

        public void setBranchAmount(Object branchAmount) {
            this.branchAmount = branchAmount;
        }

        public void setCertification(String certification) {
            this.certification = certification;
        }

        public void setCount(Object count) {
            this.count = count;
        }

        public void setCreatTime(Object creatTime) {
            this.creatTime = creatTime;
        }

        public void setCreatTimeString(Object creatTimeString) {
            this.creatTimeString = creatTimeString;
        }

        public void setCreatTime_String(Object creatTime_String) {
            this.creatTime_String = creatTime_String;
        }

        public void setFreezingAmount(Object freezingAmount) {
            this.freezingAmount = freezingAmount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIdCard(Object idCard) {
            this.idCard = idCard;
        }

        public void setIdCardBackImgUrl(Object idCardBackImgUrl) {
            this.idCardBackImgUrl = idCardBackImgUrl;
        }

        public void setIdCardFrontImgUrl(Object idCardFrontImgUrl) {
            this.idCardFrontImgUrl = idCardFrontImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setListAgentIds(Object listAgentIds) {
            this.listAgentIds = listAgentIds;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNextAgentCounts(Object nextAgentCounts) {
            this.nextAgentCounts = nextAgentCounts;
        }

        public void setPhone(Object phone) {
            this.phone = phone;
        }

        public void setPid(Object pid) {
            this.pid = pid;
        }

        public void setSessionId(Object sessionId) {
            this.sessionId = sessionId;
        }

        public void setState(Object state) {
            this.state = state;
        }

        public void setType(Object type) {
            this.type = type;
        }

        public void setUserid(Object userid) {
            this.userid = userid;
        }

        public void setWPassword(Object wPassword) {
            this.wPassword = wPassword;
        }
    }
}
