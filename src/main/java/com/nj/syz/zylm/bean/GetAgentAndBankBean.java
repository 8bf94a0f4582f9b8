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

        public static class BankInfoBean {

            private int id;
            private String bankName;
            private String number;

            public int getId() {
                return id;
            }

            public String getBankName() {
                return bankName;
            }

            public String getNumber() {
                return number;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public void setNumber(String number) {
                this.number = number;
            }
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
