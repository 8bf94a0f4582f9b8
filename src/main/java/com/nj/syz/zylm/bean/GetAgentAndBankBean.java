/*
 * Holds one body that joins two records: a bank card, and an agent with its availableAmount. The
 * card type subclasses the card list's record, so it has the same id, bankName and number.
 */
package com.nj.syz.zylm.bean;

public class GetAgentAndBankBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        private BankInfoBean bankInfo;
        private AgentBean agent;

        public BankInfoBean getBankInfo() {
            return bankInfo;
        }

        public AgentBean getAgent() {
            return agent;
        }

        /** The card record, as the card list gives it. */
        public static class BankInfoBean extends BankListBean.BodyBean {
        }

        public static class AgentBean {

            /**
             * Left unset, availableAmount reads 0.0.
             */
            private double availableAmount;

            public double getAvailableAmount() {
                return availableAmount;
            }
        }
    }
}
