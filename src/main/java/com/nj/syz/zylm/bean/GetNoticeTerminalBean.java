package com.nj.syz.zylm.bean;

import java.util.List;

public class GetNoticeTerminalBean extends BaseBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        private List<TerminalListBean> terminalList;

        public List<TerminalListBean> getTerminalList() {
            return terminalList;
        }

        public void setTerminalList(List<TerminalListBean> terminalList) {
            this.terminalList = terminalList;
        }

        public static class TerminalListBean {

            private String model;
            private String terminalCode;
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

            public void setModel(String model) {
                this.model = model;
            }

            public void setTerminalCode(String terminalCode) {
                this.terminalCode = terminalCode;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
