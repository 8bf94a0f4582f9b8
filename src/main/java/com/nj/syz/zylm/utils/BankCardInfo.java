/*
 * Matches a card number's leading digits against a fixed table of six-digit prefixes and keeps the
 * bank name and card kind of the first row that matches. The constructor does the lookup once, and
 * the getters return its result. A null number, or one that matches no prefix, keeps the
 * unknown-bank name and the debit-card kind.
 */
package com.nj.syz.zylm.utils;

/**
 * The issuing bank and the kind of a bank card, looked up by the card number's first digits
 * (its BIN).
 */
public class BankCardInfo {

    /**
     * Each row holds a prefix, a bank name and a card kind, and rows are tried top to bottom. A
     * number starting "622202…" stops at the first row.
     */
    private static final String[][] BINS = {
            {"622202", "工商银行", "借记卡"},
            {"621226", "工商银行", "借记卡"},
            {"622848", "农业银行", "借记卡"},
            {"621700", "建设银行", "借记卡"},
            {"622700", "建设银行", "借记卡"},
            {"621661", "中国银行", "借记卡"},
            {"621785", "中国银行", "借记卡"},
            {"622262", "交通银行", "借记卡"},
            {"621483", "招商银行", "借记卡"},
            {"622588", "招商银行", "借记卡"},
            {"621799", "邮储银行", "借记卡"},
            {"622188", "邮储银行", "借记卡"},
            {"622908", "兴业银行", "借记卡"},
            {"622689", "中信银行", "借记卡"},
    };

    private String bankName = "未知银行";
    private String cardType = "借记卡";

    public BankCardInfo(String cardNo) {
        for (String[] bin : BINS) {
            // The null check sits inside the loop, so a null number runs through every row without
            // matching and keeps the defaults.
            if (cardNo != null && cardNo.startsWith(bin[0])) {
                bankName = bin[1];
                cardType = bin[2];
                return;
            }
        }
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }
}
