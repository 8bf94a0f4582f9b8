/*
 * Holds a response envelope whose body is one record with an id and two image strings. Setters
 * store and getters return values without checks.
 */
package com.nj.syz.zylm.bean;

public class SelectQrCodeInfoBean {

    /**
     * Null until setBody is called, so reading its strings through getBody() needs a null check
     * first.
     */
    private BodyBean body;
    private String code;
    private String msg;

    public BodyBean getBody() {
        return body;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class BodyBean {

        /**
         * Both image fields are plain Strings here and read null when unset.
         */
        private String creditCardQrImg;
        private int id;
        private String registerQrImg;

        public String getCreditCardQrImg() {
            return creditCardQrImg;
        }

        public int getId() {
            return id;
        }

        public String getRegisterQrImg() {
            return registerQrImg;
        }

        public void setCreditCardQrImg(String creditCardQrImg) {
            this.creditCardQrImg = creditCardQrImg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRegisterQrImg(String registerQrImg) {
            this.registerQrImg = registerQrImg;
        }
    }
}
