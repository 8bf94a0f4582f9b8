/*
 * Holds the reply for one terminal's details plus its transfer history. BodyBean pairs a single
 * TerminalBean with a list of TerminalListBean records, one per stock movement between two
 * organisations. Every field is public and also has a getter and setter, and both routes read and
 * write the same storage. The sample leaves most terminal fields null, so those are typed Object;
 * the few with concrete sample values are String or int. Nothing here validates or converts data.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

/*
 body{
    terminal:
        {id,
        status:交易费率（千分位）
        sn:SN号
        factShortName:商户名称
        terminalCode:终端编号
        installDate:安装日期（时间戳格式）
        model:型号
        salesMan:销售人员
        signa:活动编号
        communicationType:通讯方式
        goodsName:商品名称
        belongtoOrg:业务机构
        sns:录入SN段
        }

    terminalList{
        aid:入库机构id
        aidName:入库机构名称
        toaid:出库机构id
        toAidName:出库机构名称
        state:出入库状态( 2为未入库,1为调拨到店,3为激活)
    }
 }

 */
public class GetMerchantInfoBean {

    /**
     * code : 200
     * msg : 请求成功
     */

    public String code;
    /**
     * Public fields alongside accessors: assigning msg or body directly has the same effect as
     * calling the setter, because neither setter does anything more.
     */
    public String msg;
    public BodyBean body;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Couples one terminal with its movement list. Either field can be null independently of the
     * other, since each has its own setter.
     */
    public static class BodyBean {

        /**
         * A single object rather than a list, so one reply describes one terminal.
         */
        public TerminalBean terminal;
        /**
         * An ordered list of stock movements for the terminal; this class neither sorts it nor
         * removes duplicates.
         */
        public List<TerminalListBean> terminalList;

        public TerminalBean getTerminal() {
            return terminal;
        }

        public List<TerminalListBean> getTerminalList() {
            return terminalList;
        }

        public void setTerminal(TerminalBean terminal) {
            this.terminal = terminal;
        }

        public void setTerminalList(List<TerminalListBean> terminalList) {
            this.terminalList = terminalList;
        }

        /**
         * Terminal details. Only id is a primitive; all other fields start null and stay so unless
         * set.
         */
        public static class TerminalBean {
            /**
             * answerCode : null
             * assistMachineNet : null
             * belongtoOrg : 天天8级
             * communicationType : null
             * endSn : null
             * endTerminalCode : null
             * factShortName : 商户名称啊b
             * goodsName : null
             * id : 886
             * installDate : null
             * merchantCode : 1541651228215
             * model : vuircvirvrhbhbvrbvrbvrw
             * putInStorageDate : null
             * signa : null
             * sn : 九子那个构
             * snlist : null
             * sns : null
             * startSn : null
             * startTerminalCode : null
             * status : 0.32
             * terminalCode : 無
             * terminalCodes : null
             */

            public Object answerCode;
            /**
             * This and the other Object fields showed only null in the sample, so their runtime
             * type is not fixed here; check it before casting.
             */
            public Object assistMachineNet;
            /**
             * A String with a value in the sample, so it can be displayed directly once null has
             * been ruled out.
             */
            public String belongtoOrg;
            public Object communicationType;
            public Object endSn;
            public Object endTerminalCode;
            public String factShortName;
            public Object goodsName;
            /**
             * Defaults to 0 when absent, which cannot be told apart from a real id of 0.
             */
            public int id;
            public Object installDate;
            /**
             * Kept as a String; the 13-digit sample value would overflow an int, whose maximum is
             * 2147483647.
             */
            public String merchantCode;
            public String model;
            public Object putInStorageDate;
            /**
             * Not listed in the sample field block, so a reply without it leaves this null.
             */
            public String salesMan;
            public Object signa;
            public String sn;
            public Object snlist;
            public Object sns;
            public Object startSn;
            public Object startTerminalCode;
            /**
             * Held as text although the sample is 0.32. Arithmetic needs a parse such as
             * Double.parseDouble, which throws NumberFormatException on non-numeric text and
             * NullPointerException on null.
             */
            public String status;
            /**
             * Plain text with no format check; the sample value is not numeric, so do not assume
             * it parses as a number.
             */
            public String terminalCode;
            public Object terminalCodes;
            /**
             * Also absent from the sample block. It is public and Object-typed, and its accessors
             * keep the leading underscore.
             */
            public Object _agentid;

            /**
             * Named get_agentid and set_agentid so that the accessors match the underscore field
             * name rather than the usual camel-case pattern.
             */
            public Object get_agentid() {
                return _agentid;
            }

            public void set_agentid(Object _agentid) {
                this._agentid = _agentid;
            }

            public Object getAnswerCode() {
                return answerCode;
            }

            public Object getAssistMachineNet() {
                return assistMachineNet;
            }

            public String getBelongtoOrg() {
                return belongtoOrg;
            }

            public Object getCommunicationType() {
                return communicationType;
            }

            public Object getEndSn() {
                return endSn;
            }

            public Object getEndTerminalCode() {
                return endTerminalCode;
            }

            public String getFactShortName() {
                return factShortName;
            }

            public Object getGoodsName() {
                return goodsName;
            }

            public int getId() {
                return id;
            }

            public Object getInstallDate() {
                return installDate;
            }

            public String getMerchantCode() {
                return merchantCode;
            }

            public String getModel() {
                return model;
            }

            public Object getPutInStorageDate() {
                return putInStorageDate;
            }

            public String getSalesMan() {
                return salesMan;
            }

            public Object getSigna() {
                return signa;
            }

            public String getSn() {
                return sn;
            }

            public Object getSnlist() {
                return snlist;
            }

            public Object getSns() {
                return sns;
            }

            public Object getStartSn() {
                return startSn;
            }

            public Object getStartTerminalCode() {
                return startTerminalCode;
            }

            public String getStatus() {
                return status;
            }

            public String getTerminalCode() {
                return terminalCode;
            }

            public Object getTerminalCodes() {
                return terminalCodes;
            }

            public void setAnswerCode(Object answerCode) {
                this.answerCode = answerCode;
            }

            public void setAssistMachineNet(Object assistMachineNet) {
                this.assistMachineNet = assistMachineNet;
            }

            public void setBelongtoOrg(String belongtoOrg) {
                this.belongtoOrg = belongtoOrg;
            }

            public void setCommunicationType(Object communicationType) {
                this.communicationType = communicationType;
            }

            public void setEndSn(Object endSn) {
                this.endSn = endSn;
            }

            public void setEndTerminalCode(Object endTerminalCode) {
                this.endTerminalCode = endTerminalCode;
            }

            public void setFactShortName(String factShortName) {
                this.factShortName = factShortName;
            }

            public void setGoodsName(Object goodsName) {
                this.goodsName = goodsName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setInstallDate(Object installDate) {
                this.installDate = installDate;
            }

            public void setMerchantCode(String merchantCode) {
                this.merchantCode = merchantCode;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public void setPutInStorageDate(Object putInStorageDate) {
                this.putInStorageDate = putInStorageDate;
            }

            public void setSalesMan(String salesMan) {
                this.salesMan = salesMan;
            }

            public void setSigna(Object signa) {
                this.signa = signa;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public void setSnlist(Object snlist) {
                this.snlist = snlist;
            }

            public void setSns(Object sns) {
                this.sns = sns;
            }

            public void setStartSn(Object startSn) {
                this.startSn = startSn;
            }

            public void setStartTerminalCode(Object startTerminalCode) {
                this.startTerminalCode = startTerminalCode;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTerminalCode(String terminalCode) {
                this.terminalCode = terminalCode;
            }

            public void setTerminalCodes(Object terminalCodes) {
                this.terminalCodes = terminalCodes;
            }
        }

        /**
         * One stock movement of a terminal: aid and aidName on one side, toaid and toAidName on
         * the other, with int status codes. The int fields default to 0 when absent.
         */
        public static class TerminalListBean {
            /**
             * aid : 12
             * aidName : 8系列机构111
             * aidList : null
             * endSn : null
             * newSns : 8123
             * receive_state : 1
             * sn : 8127681258
             * snList : null
             * sns : null
             * startSn : null
             * state : 3
             * toAidName : tt8级机构
             * toaid : 5
             */

            public int aid;
            /**
             * Object because the sample shows null; the same runtime-type caution as the
             * terminal's Object fields applies.
             */
            public Object aidList;
            public String aidName;
            public Object endSn;
            /**
             * Declared Object although the sample holds 8123, so it may arrive as a number or as
             * text; convert with care.
             */
            public Object newSns;
            /**
             * An int status code with sample value 1. 0 is also what an unset field reads as, so
             * it cannot signal "missing".
             */
            public int receive_state;
            public String sn;
            public Object snList;
            public Object sns;
            public Object startSn;
            /**
             * The header comment lists the codes 1, 2 and 3 for this field, and the sample shows
             * 3. An absent value reads as 0, which is none of those.
             */
            public int state;
            public String toAidName;
            /**
             * The id on the other side of the movement from aid. It is an int, so an absent value
             * reads as 0.
             */
            public int toaid;

            public int getAid() {
                return aid;
            }

            public Object getAidList() {
                return aidList;
            }

            public String getAidName() {
                return aidName;
            }

            public Object getEndSn() {
                return endSn;
            }

            public Object getNewSns() {
                return newSns;
            }

            public int getReceive_state() {
                return receive_state;
            }

            public String getSn() {
                return sn;
            }

            public Object getSnList() {
                return snList;
            }

            public Object getSns() {
                return sns;
            }

            public Object getStartSn() {
                return startSn;
            }

            public int getState() {
                return state;
            }

            public String getToAidName() {
                return toAidName;
            }

            public int getToaid() {
                return toaid;
            }

            public void setAid(int aid) {
                this.aid = aid;
            }

            public void setAidList(Object aidList) {
                this.aidList = aidList;
            }

            public void setAidName(String aidName) {
                this.aidName = aidName;
            }

            public void setEndSn(Object endSn) {
                this.endSn = endSn;
            }

            public void setNewSns(Object newSns) {
                this.newSns = newSns;
            }

            public void setReceive_state(int receive_state) {
                this.receive_state = receive_state;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public void setSnList(Object snList) {
                this.snList = snList;
            }

            public void setSns(Object sns) {
                this.sns = sns;
            }

            public void setStartSn(Object startSn) {
                this.startSn = startSn;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setToAidName(String toAidName) {
                this.toAidName = toAidName;
            }

            public void setToaid(int toaid) {
                this.toaid = toaid;
            }
        }
    }
}
