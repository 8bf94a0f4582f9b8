/*
 * Holds a list body whose records carry only an int state, beside the inherited code and msg.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class GetHomeListBean extends BaseBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {

        private int state;

        public int getState() {
            return state;
        }
    }
}
