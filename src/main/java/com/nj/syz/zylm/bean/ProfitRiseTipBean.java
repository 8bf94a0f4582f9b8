/*
 * Holds one body with a single int level beside the inherited code and msg.
 */
package com.nj.syz.zylm.bean;

public class ProfitRiseTipBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        private int level;

        public int getLevel() {
            return level;
        }
    }
}
