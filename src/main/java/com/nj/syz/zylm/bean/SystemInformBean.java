/*
 * Holds a list of notices beside the inherited code and msg. Each has an id, a createTime as a
 * long, a title, content, a picture URL, an int redState and a jumpUrl.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class SystemInformBean extends BaseBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {

        private int id;
        private long createTime;
        private String title;
        private String content;
        private String imgUrl;
        /**
         * redState is an int, not a boolean, so any value can arrive, and a check must name the
         * one it means.
         */
        private int redState;
        private String jumpUrl;

        public int getId() {
            return id;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getRedState() {
            return redState;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
