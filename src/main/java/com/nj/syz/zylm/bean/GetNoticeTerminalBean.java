/*
 * Holds one body with a terminalList; each terminal has a model, a terminalCode and a status, all
 * three as text.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class GetNoticeTerminalBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {

        private List<TerminalListBean> terminalList;

        public List<TerminalListBean> getTerminalList() {
            return terminalList;
        }

        public static class TerminalListBean {

            private String model;
            private String terminalCode;
            /**
             * status is a String, so it must be compared with equals, not ==; two equal strings
             * can be different objects.
             */
            private String status;

            public String getModel() {
                return model;
            }

            public String getTerminalCode() {
                return terminalCode;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
