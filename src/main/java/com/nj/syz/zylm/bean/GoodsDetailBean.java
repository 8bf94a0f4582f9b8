/*
 * Holds one body with a list of pictures. Each picture pairs a goodsId with an imgUrl, both text,
 * so pictures of several goods can share one list.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class GoodsDetailBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        private List<ImgListBean> imgList;

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public static class ImgListBean {

            private String goodsId;
            private String imgUrl;

            public String getGoodsId() {
                return goodsId;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
