/*
 * Holds the current user's record beside the inherited code and msg: one body with an id, a name,
 * a picture URL, a certification value and a phone.
 */
package com.nj.syz.zylm.bean;

public class FindCurUserInfo extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        private int id;
        private String name;
        private String imgUrl;
        /**
         * certification is a String, not a boolean, so its values are compared as text.
         */
        private String certification;
        private String phone;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getCertification() {
            return certification;
        }

        public String getPhone() {
            return phone;
        }
    }
}
