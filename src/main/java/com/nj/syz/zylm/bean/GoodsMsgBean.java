/*
 * Holds one body with a list of goods records beside the inherited envelope. Each has an id and a
 * goodsId, a name and model, a unitPrice, a cover picture URL and an explains text. The fields
 * have no setters and are read only through the getters.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class GoodsMsgBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * id and goodsId are two separate String fields, and nothing here ties one to the
             * other.
             */
            private String id;
            private String goodsId;
            private String name;
            private String model;
            /**
             * unitPrice is a double, so showing it needs formatting; for example, 0.1 + 0.2 prints
             * as 0.30000000000000004.
             */
            private double unitPrice;
            private String coverImgUrl;
            private String explains;

            public String getId() {
                return id;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getName() {
                return name;
            }

            public String getModel() {
                return model;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public String getCoverImgUrl() {
                return coverImgUrl;
            }

            public String getExplains() {
                return explains;
            }
        }
    }
}
