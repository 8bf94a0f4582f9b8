package com.nj.syz.zylm.bean;

public class FindCurUserInfo extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        private int id;
        private String name;
        private String imgUrl;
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

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setCertification(String certification) {
            this.certification = certification;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
