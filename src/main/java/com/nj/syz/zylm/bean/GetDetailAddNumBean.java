/*
 * Holds one body of three ints beside the inherited envelope: addOdderNumber, addMerchantMunber
 * and selfMoney.
 */
package com.nj.syz.zylm.bean;

public class GetDetailAddNumBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        private int addOdderNumber;
        private int addMerchantMunber;
        /**
         * selfMoney is an int here, unlike the double amounts in the other answers, so it holds
         * whole values only.
         */
        private int selfMoney;

        public int getAddOdderNumber() {
            return addOdderNumber;
        }

        public int getAddMerchantMunber() {
            return addMerchantMunber;
        }

        public int getSelfMoney() {
            return selfMoney;
        }
    }
}
