package com.nj.syz.zylm.bean;

public class GetAgentNumBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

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

        public void setMoneyMonthSelf(double moneyMonthSelf) {
            this.moneyMonthSelf = moneyMonthSelf;
        }

        public void setAddAgentSelf(int addAgentSelf) {
            this.addAgentSelf = addAgentSelf;
        }

        public void setAddMposMerchantSelf(int addMposMerchantSelf) {
            this.addMposMerchantSelf = addMposMerchantSelf;
        }

        public void setMoneyMonthOther(double moneyMonthOther) {
            this.moneyMonthOther = moneyMonthOther;
        }

        public void setAddAgentOther(int addAgentOther) {
            this.addAgentOther = addAgentOther;
        }

        public void setAddMposMerchantOther(int addMposMerchantOther) {
            this.addMposMerchantOther = addMposMerchantOther;
        }
    }
}
