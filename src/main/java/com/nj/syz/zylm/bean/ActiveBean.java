/*
 * Holds a list answer: beside the inherited code and msg, its body is a list of records, each with
 * an id, a picture URL and a jump URL. BannerBean extends it for the home banner.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class ActiveBean extends BaseBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {

        private int id;
        private String imgUrl;
        private String jumpUrl;

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
