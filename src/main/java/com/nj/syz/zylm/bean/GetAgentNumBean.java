/*
 * Holds one body of six figures in two sets of three, marked Self and Other. Each set has a
 * monthly money and two counts, of agents and of MPOS merchants added.
 */
package com.nj.syz.zylm.bean;

public class GetAgentNumBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        /**
         * The money fields are doubles and the counts are ints, so a money such as 1234.5 keeps
         * its fraction while a count is always whole.
         */
        private double moneyMonthSelf;
        private int addAgentSelf;
        private int addMposMerchantSelf;
        private double moneyMonthOther;
        private int addAgentOther;
        private int addMposMerchantOther;

        public double getMoneyMonthSelf() {
            return moneyMonthSelf;
        }

        public int getAddAgentSelf() {
            return addAgentSelf;
        }

        public int getAddMposMerchantSelf() {
            return addMposMerchantSelf;
        }

        public double getMoneyMonthOther() {
            return moneyMonthOther;
        }

        public int getAddAgentOther() {
            return addAgentOther;
        }

        public int getAddMposMerchantOther() {
            return addMposMerchantOther;
        }
    }
}
