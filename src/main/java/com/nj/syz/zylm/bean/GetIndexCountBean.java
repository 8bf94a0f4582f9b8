/*
 * Holds the reply for the home-page summary figures: a status code and message plus a body with
 * two whole-number counts and one money total. The class only stores what its setters receive.
 */
package com.nj.syz.zylm.bean;

/**
 * 首页统计数据
 */
public class GetIndexCountBean {
    /**
     * code : 200
     * msg : 请求成功
     * body : {"mountAddMposMerchantCount":2,"mouthAddAgentCount":5,"mounthMoneyCount":3}
     */

    private String code;
    private String msg;
    /**
     * Null until setBody runs, in which case none of the three counts can be read.
     */
    private BodyBean body;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        /**
         * mountAddMposMerchantCount : 2
         * mouthAddAgentCount : 5
         * mounthMoneyCount : 3.0
         */

        private int mountAddMposMerchantCount;
        /**
         * Declared double, so both the sample's 3 and 3.0 fit. It defaults to 0.0 when never set,
         * and the two int counts default to 0.
         */
        private double mounthMoneyCount;
        private int mouthAddAgentCount;

        public int getMountAddMposMerchantCount() {
            return mountAddMposMerchantCount;
        }

        public double getMounthMoneyCount() {
            return mounthMoneyCount;
        }

        public int getMouthAddAgentCount() {
            return mouthAddAgentCount;
        }

        public void setMountAddMposMerchantCount(int mountAddMposMerchantCount) {
            this.mountAddMposMerchantCount = mountAddMposMerchantCount;
        }

        public void setMounthMoneyCount(double mounthMoneyCount) {
            this.mounthMoneyCount = mounthMoneyCount;
        }

        public void setMouthAddAgentCount(int mouthAddAgentCount) {
            this.mouthAddAgentCount = mouthAddAgentCount;
        }
    }
}
