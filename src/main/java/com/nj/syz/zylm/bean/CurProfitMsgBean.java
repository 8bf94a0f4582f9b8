/*
 * Holds one body of amounts, all doubles: availableAmount, branchAmount, cardSplitting,
 * noCardShopMoney and compensationMoney, plus a nested profitDto with two totals, allSelfProfit
 * and allExpandProfit.
 */
package com.nj.syz.zylm.bean;

public class CurProfitMsgBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        /**
         * An amount that is never set reads 0.0, so a missing amount and a real zero look the
         * same.
         */
        private double availableAmount;
        private double branchAmount;
        private double cardSplitting;
        private double noCardShopMoney;
        private double compensationMoney;
        /**
         * profitDto is an object field, so it stays null when never set; a caller must check it
         * before reading its totals.
         */
        private ProfitDtoBean profitDto;

        public double getAvailableAmount() {
            return availableAmount;
        }

        public double getBranchAmount() {
            return branchAmount;
        }

        public double getCardSplitting() {
            return cardSplitting;
        }

        public double getNoCardShopMoney() {
            return noCardShopMoney;
        }

        public double getCompensationMoney() {
            return compensationMoney;
        }

        public ProfitDtoBean getProfitDto() {
            return profitDto;
        }

        public static class ProfitDtoBean {

            private double allSelfProfit;
            private double allExpandProfit;

            public double getAllSelfProfit() {
                return allSelfProfit;
            }

            public double getAllExpandProfit() {
                return allExpandProfit;
            }
        }
    }
}
