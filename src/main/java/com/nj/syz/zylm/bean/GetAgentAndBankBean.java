package com.nj.syz.zylm.bean;

public class GetAgentAndBankBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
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

        public void setBankInfo(BankInfoBean bankInfo) {
            this.bankInfo = bankInfo;
        }

        public void setAgent(AgentBean agent) {
            this.agent = agent;
        }

        /** The card record, as the card list gives it. */
        public static class BankInfoBean extends BankListBean.BodyBean {
        }

        public static class AgentBean {

            private double availableAmount;

            public double getAvailableAmount() {
                return availableAmount;
            }

            public void setAvailableAmount(double availableAmount) {
                this.availableAmount = availableAmount;
            }
        }
    }
}
