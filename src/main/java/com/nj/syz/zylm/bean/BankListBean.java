/*
 * Holds the list of bank cards beside the inherited code and msg. Each card has an id, a bankName
 * and a number; GetAgentAndBankBean reuses this record as its card type.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class BankListBean extends BaseBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {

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
    }
}
