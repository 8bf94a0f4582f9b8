package com.nj.syz.zylm.bean;

/**
 * body : the new account's sessionId
 */
public class RegisterBean extends BaseBean {

    /**
     * AliPayBean extends this class to carry its order string in the same body.
     */
    private String body;

    public String getBody() {
        return body;
    }
}
