package com.nj.syz.zylm.bean;

/**
 * Envelope of every server answer: code "0" is success, msg says why otherwise.
 */
public class BaseBean {

    /**
     * A String: test for success with "0".equals(code), since == compares references.
     */
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
