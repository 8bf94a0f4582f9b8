package com.nj.syz.zylm.bean;

import java.util.List;

public class GetMyTradingBeaning extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        private int totalPageSize;
        private List<ListBean> list;

        public int getTotalPageSize() {
            return totalPageSize;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setTotalPageSize(int totalPageSize) {
            this.totalPageSize = totalPageSize;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String transaction_time;
            private double all_sum;

            public String getTransaction_time() {
                return transaction_time;
            }

            public double getAll_sum() {
                return all_sum;
            }

            public void setTransaction_time(String transaction_time) {
                this.transaction_time = transaction_time;
            }

            public void setAll_sum(double all_sum) {
                this.all_sum = all_sum;
            }
        }
    }
}
