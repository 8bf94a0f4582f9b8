/*
 * Holds an answer whose body is a list of groups. Each group has a time, a total allPrice as text,
 * and its own list of items, each with a model, an sn and a price.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class ActiveCashBackBean extends BaseBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {

        private String time;
        /**
         * allPrice is a String while each item's price is a double, so comparing the total with a
         * sum of items needs a conversion first.
         */
        private String allPrice;
        private List<ListBean> list;

        public String getTime() {
            return time;
        }

        public String getAllPrice() {
            return allPrice;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String model;
            private String sn;
            private double price;

            public String getModel() {
                return model;
            }

            public String getSn() {
                return sn;
            }

            public double getPrice() {
                return price;
            }
        }
    }
}
