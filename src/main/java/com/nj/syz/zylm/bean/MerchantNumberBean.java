package com.nj.syz.zylm.bean;

public class MerchantNumberBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        private int dayCount;
        private int monthConut;
        private int allCount;

        public int getDayCount() {
            return dayCount;
        }

        public int getMonthConut() {
            return monthConut;
        }

        public int getAllCount() {
            return allCount;
        }

        public void setDayCount(int dayCount) {
            this.dayCount = dayCount;
        }

        public void setMonthConut(int monthConut) {
            this.monthConut = monthConut;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }
    }
}
