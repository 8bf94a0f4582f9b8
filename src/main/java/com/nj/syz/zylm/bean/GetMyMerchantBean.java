/*
 * Holds a paged merchant listing together with two headline figures. The body carries a day count,
 * a monthly money total and a PaginationBean. The pagination object carries page position, sizes
 * and totals, and its list holds one ListBean per merchant on the current page. The classes just
 * store values through setters, so the page numbers and totals are only as consistent as the data
 * that filled them.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class GetMyMerchantBean {
    /**
     * code : 200
     * msg : 请求成功
     */

    private String code;
    private String msg;
    /**
     * Null until setBody runs; callers must check it before reading the counts or pagination.
     */
    private BodyBean body;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Pairs two summary figures with the page of merchants. dayCount defaults to 0 and mouthMoney
     * to 0.0 when never set.
     */
    public static class BodyBean {
        /**
         * dayCount : 0
         * mouthMoney : 0.0
         */

        private int dayCount;
        /**
         * A double, so the sample's 0.0 fits. Being binary floating point, sums of money may show
         * rounding, such as 0.1 + 0.2 giving 0.30000000000000004.
         */
        private double mouthMoney;
        /**
         * May be null, in which case no merchant list is available at all.
         */
        private PaginationBean pagination;

        public int getDayCount() {
            return dayCount;
        }

        public double getMouthMoney() {
            return mouthMoney;
        }

        public PaginationBean getPagination() {
            return pagination;
        }

        public void setDayCount(int dayCount) {
            this.dayCount = dayCount;
        }

        public void setMouthMoney(double mouthMoney) {
            this.mouthMoney = mouthMoney;
        }

        public void setPagination(PaginationBean pagination) {
            this.pagination = pagination;
        }

        /**
         * Paging state for one page. In the sample, pageNo 1 with pageSize 10 goes with
         * firstResult 0, and totalCount 12 split into pages of 10 gives totalPage 2. Nothing here
         * recomputes or checks these relations.
         */
        public static class PaginationBean {
            /**
             * firstPage : true
             * firstResult : 0
             * lastPage : false
             * nextPage : 0
             * pageNo : 1
             * pageSize : 10
             * prePage : 0
             * totalCount : 12
             * totalPage : 2
             */

            private boolean firstPage;
            /**
             * Zero-based offset of the page's first item; the sample pairs 0 with pageNo 1.
             */
            private int firstResult;
            /**
             * In the sample it is false on page 1 of 2, matching the totals. Callers can read it
             * to decide whether to request another page.
             */
            private boolean lastPage;
            /**
             * nextPage and prePage both read 0 in the sample even though a page 2 exists, so do
             * not treat 0 as a reliable "no next page" signal without also checking lastPage or
             * totalPage.
             */
            private int nextPage;
            private int pageNo;
            private int pageSize;
            private int prePage;
            private int totalCount;
            private int totalPage;
            /**
             * The merchants on this page only. Its size should not exceed pageSize, but nothing
             * here enforces that, and it may be null.
             */
            private List<ListBean> list;

            /**
             * Boolean getters use the "is" prefix, so this pair reads isFirstPage and isLastPage
             * rather than getFirstPage and getLastPage.
             */
            public boolean isFirstPage() {
                return firstPage;
            }

            public int getFirstResult() {
                return firstResult;
            }

            public boolean isLastPage() {
                return lastPage;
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

            public List<ListBean> getList() {
                return list;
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

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One merchant row. Two money fields are double and default to 0.0, three fields are
             * String, and the rest are Object, so an unset field reads as 0, 0.0 or null depending
             * on its type.
             */
            public static class ListBean {

                private Object agentName;
                private Object agentPhone;
                private Object creatTime;
                private int id;
                /**
                 * lastMonthMoney and sameMonthMoney are primitive doubles, so an absent amount
                 * shows as 0.0 rather than null.
                 */
                private double lastMonthMoney;
                private Object lastMonthStartDay;
                private Object listmopIds;
                private String merchantName;
                /**
                 * Defaults to 0 when not supplied, the same as id.
                 */
                private int mopId;
                private Object newDay;
                /**
                 * Per-row pageNo and pageSize are Object and separate from the int page fields in
                 * PaginationBean; read paging from PaginationBean.
                 */
                private Object pageNo;
                private Object pageSize;
                private String phone;
                private double sameMonthMoney;
                private Object sameMonthStartDay;
                /**
                 * Free text with no fixed set of values in this class, so compare it with equals
                 * and guard against null.
                 */
                private String status;
                private String terminalCode;
                /**
                 * Both time-string fields are Object, so their runtime type is not fixed here;
                 * check it before casting to String.
                 */
                private Object yearMouthDayTimeString;
                private Object yearMouthTimeString;

                public Object getAgentName() {
                    return agentName;
                }

                public Object getAgentPhone() {
                    return agentPhone;
                }

                public Object getCreatTime() {
                    return creatTime;
                }

                public int getId() {
                    return id;
                }

                public double getLastMonthMoney() {
                    return lastMonthMoney;
                }

                public Object getLastMonthStartDay() {
                    return lastMonthStartDay;
                }

                public Object getListmopIds() {
                    return listmopIds;
                }

                public String getMerchantName() {
                    return merchantName;
                }

                public int getMopId() {
                    return mopId;
                }

                public Object getNewDay() {
                    return newDay;
                }

                public Object getPageNo() {
                    return pageNo;
                }

                public Object getPageSize() {
                    return pageSize;
                }

                public String getPhone() {
                    return phone;
                }

                public double getSameMonthMoney() {
                    return sameMonthMoney;
                }

                public Object getSameMonthStartDay() {
                    return sameMonthStartDay;
                }

                public String getStatus() {
                    return status;
                }

                public String getTerminalCode() {
                    return terminalCode;
                }

                public Object getYearMouthDayTimeString() {
                    return yearMouthDayTimeString;
                }

                public Object getYearMouthTimeString() {
                    return yearMouthTimeString;
                }

                public void setAgentName(Object agentName) {
                    this.agentName = agentName;
                }

                public void setAgentPhone(Object agentPhone) {
                    this.agentPhone = agentPhone;
                }

                public void setCreatTime(Object creatTime) {
                    this.creatTime = creatTime;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setLastMonthMoney(double lastMonthMoney) {
                    this.lastMonthMoney = lastMonthMoney;
                }

                public void setLastMonthStartDay(Object lastMonthStartDay) {
                    this.lastMonthStartDay = lastMonthStartDay;
                }

                public void setListmopIds(Object listmopIds) {
                    this.listmopIds = listmopIds;
                }

                public void setMerchantName(String merchantName) {
                    this.merchantName = merchantName;
                }

                public void setMopId(int mopId) {
                    this.mopId = mopId;
                }

                public void setNewDay(Object newDay) {
                    this.newDay = newDay;
                }

                public void setPageNo(Object pageNo) {
                    this.pageNo = pageNo;
                }

                public void setPageSize(Object pageSize) {
                    this.pageSize = pageSize;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public void setSameMonthMoney(double sameMonthMoney) {
                    this.sameMonthMoney = sameMonthMoney;
                }

                public void setSameMonthStartDay(Object sameMonthStartDay) {
                    this.sameMonthStartDay = sameMonthStartDay;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public void setTerminalCode(String terminalCode) {
                    this.terminalCode = terminalCode;
                }

                public void setYearMouthDayTimeString(Object yearMouthDayTimeString) {
                    this.yearMouthDayTimeString = yearMouthDayTimeString;
                }

                public void setYearMouthTimeString(Object yearMouthTimeString) {
                    this.yearMouthTimeString = yearMouthTimeString;
                }
            }
        }
    }
}
