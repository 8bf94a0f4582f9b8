/*
 * Holds the login answer: beside code and msg, a body with only the sessionId string.
 */
package com.nj.syz.zylm.bean;

public class LoginBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        private String sessionId;

        public String getSessionId() {
            return sessionId;
        }
    }
}
