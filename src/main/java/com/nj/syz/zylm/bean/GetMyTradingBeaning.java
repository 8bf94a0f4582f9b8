/*
 * Holds one paged body: a totalPageSize and the list of records, each with a transaction_time as
 * text and an all_sum as a double.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class GetMyTradingBeaning extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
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

        public static class ListBean {

            /**
             * transaction_time is text, not a number or date, so sorting records by it compares
             * characters, not times.
             */
            private String transaction_time;
            private double all_sum;

            public String getTransaction_time() {
                return transaction_time;
            }

            public double getAll_sum() {
                return all_sum;
            }
        }
    }
}
