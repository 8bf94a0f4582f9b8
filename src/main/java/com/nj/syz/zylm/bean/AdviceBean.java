package com.nj.syz.zylm.bean;

/**
 * body : 1 when the advice was saved
 */
public class AdviceBean extends BaseBean {

    /**
     * An int, so a missing body reads 0, the same as not saved.
     */
    private int body;

    public int getBody() {
        return body;
    }
}
