/*
 * Holds a response envelope whose body is one page of a paged result: paging figures plus a list
 * of partner records. Each ListBean record carries identity, contact, image and QR fields, int
 * counts and flags, and many Object-typed amounts and dates. All three nested levels are passive.
 * Setters store their argument and getters return it, so the paging figures are only as consistent
 * as whoever set them, and nothing is derived from the list. Readers walk from body to getList to
 * each ListBean and must check for null at each step, since every reference field starts null.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class PartnerLIstBean {

    private String code;
    private String msg;
    /**
     * Null until setBody is called, so getBody().getList() throws NullPointerException on an
     * envelope whose body was never set.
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
         * The boolean flags use is-prefixed getters, isFirstPage and isLastPage, while their
         * setters keep the set prefix. An unset flag reads false.
         */
        private boolean firstPage;
        /**
         * The paging ints are stored independently with no checks. Setting pageNo to 3 leaves
         * nextPage, prePage, firstResult and both page flags unchanged, and none of them is
         * recomputed from pageSize or totalCount.
         */
        private int firstResult;
        private boolean lastPage;
        private int nextPage;
        private int pageNo;
        private int pageSize;
        private int prePage;
        /**
         * Nothing here ties totalCount or totalPage to pageSize or to the list's size. Each keeps
         * what was set.
         */
        private int totalCount;
        private int totalPage;
        /**
         * Null until setList runs. Both an empty list and a null list are possible, and readers
         * must handle each separately.
         */
        private List<ListBean> list;

        public int getFirstResult() {
            return firstResult;
        }

        /**
         * Returns the list reference itself, so edits made through it change this page.
         */
        public List<ListBean> getList() {
            return list;
        }

        public int getNextPage() {
            return nextPage;
        }

        public int getPageNo() {
            return pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPrePage() {
            return prePage;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public boolean isFirstPage() {
            return firstPage;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public void setFirstPage(boolean firstPage) {
            this.firstPage = firstPage;
        }

        public void setFirstResult(int firstResult) {
            this.firstResult = firstResult;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setNextPage(int nextPage) {
            this.nextPage = nextPage;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPrePage(int prePage) {
            this.prePage = prePage;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        /**
         * One partner record. With no constructor declared it has only the default one, so an
         * instance starts with null references and zero numbers until each setter is called.
         */
        public static class ListBean {

            private String artificialper;
            /**
             * Amount fields are typed Object, not double. Reading one as a number needs a runtime
             * type check and conversion, and null must be handled.
             */
            private Object availableAmount;
            private Object branchAmount;
            private String certification;
            /**
             * count, nextAgentCounts, isTransaction and messageState are ints that read 0 when
             * unset. No allowed values are enforced.
             */
            private int count;
            /**
             * Three separate Object fields hold the creation time. creatTimeString and
             * creatTime_String differ only by an underscore and are set independently, so changing
             * one leaves the others as they were.
             */
            private Object creatTime;
            private Object creatTimeString;
            private Object creatTime_String;
            private Object creditCardQrImg;
            private Object freezingAmount;
            private int id;
            private Object idCard;
            private Object idCardBackImgUrl;
            private Object idCardFrontImgUrl;
            /**
             * imgUrl is a String, while the QR and ID-card image fields are Objects, so only
             * imgUrl can be used as text without a type check.
             */
            private String imgUrl;
            private int isTransaction;
            /**
             * listAgentIds is an Object rather than a typed list, so iterating it needs a cast
             * after an instanceof check.
             */
            private Object listAgentIds;
            private int messageState;
            private String name;
            private int nextAgentCounts;
            private String phone;
            /**
             * pid and userid are ints kept apart from id. This class never links one record to
             * another through them.
             */
            private int pid;
            private Object registerQrImg;
            private Object sessionId;
            /**
             * state is a String here, unlike the int state fields in the other beans, so
             * comparisons are textual and null is possible.
             */
            private String state;
            /**
             * type is an Object, so its runtime type is unknown until checked.
             */
            private Object type;
            private int userid;
            /**
             * Its accessors are getWPassword and setWPassword, built from the field name with its
             * first letter upper-cased.
             */
            private Object wPassword;

            public String getArtificialper() {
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

            public int getCount() {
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

            public Object getCreditCardQrImg() {
                return creditCardQrImg;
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

            public int getIsTransaction() {
                return isTransaction;
            }

            public Object getListAgentIds() {
                return listAgentIds;
            }

            public int getMessageState() {
                return messageState;
            }

            public String getName() {
                return name;
            }

            public int getNextAgentCounts() {
                return nextAgentCounts;
            }

            public String getPhone() {
                return phone;
            }

            public int getPid() {
                return pid;
            }

            public Object getRegisterQrImg() {
                return registerQrImg;
            }

            public Object getSessionId() {
                return sessionId;
            }

            public String getState() {
                return state;
            }

            public Object getType() {
                return type;
            }

            public int getUserid() {
                return userid;
            }

            public Object getWPassword() {
                return wPassword;
            }

            public void setArtificialper(String artificialper) {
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

            public void setCount(int count) {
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

            public void setCreditCardQrImg(Object creditCardQrImg) {
                this.creditCardQrImg = creditCardQrImg;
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

            public void setIsTransaction(int isTransaction) {
                this.isTransaction = isTransaction;
            }

            public void setListAgentIds(Object listAgentIds) {
                this.listAgentIds = listAgentIds;
            }

            public void setMessageState(int messageState) {
                this.messageState = messageState;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNextAgentCounts(int nextAgentCounts) {
                this.nextAgentCounts = nextAgentCounts;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public void setRegisterQrImg(Object registerQrImg) {
                this.registerQrImg = registerQrImg;
            }

            public void setSessionId(Object sessionId) {
                this.sessionId = sessionId;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setType(Object type) {
                this.type = type;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public void setWPassword(Object wPassword) {
                this.wPassword = wPassword;
            }
        }
    }
}
