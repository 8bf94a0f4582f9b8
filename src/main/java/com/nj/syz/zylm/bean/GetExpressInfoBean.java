/*
 * Holds a shipment tracking reply as a three-level tree. The outer object carries the status code
 * and message. BodyBean carries one express record plus a list of tracking steps, and each
 * ExpressInfosBean is one step. None of these types parses, checks or converts anything: each
 * getter returns its field as stored and each setter overwrites it. Field names keep the
 * underscores and spelling of the sample keys, so renaming one breaks the match with the response
 * shape shown below.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

/*
    code:200
    msg:请求成功
    body{
      express{
        id:Express的id
        code:订单code
        order_id:机构订单id
        express_name:快递名称
        express_number:快递单号
        createTime:创建时间
        agentName:机构名称
        agent_id:机构id
      }
      expressInfos[]{ 物流信息
        ftime:远程物流时间
        time:本次查询时间
        context:远程物流信息
        location：本次物流位置
      }

    }
*/
public class GetExpressInfoBean {

    /**
     * code : 200
     * msg : 请求成功
     * body : {"express":{"agentName":"快递测试","agent_id":4,"code":"0000111","createTime":1482116845504,"express_name":"顺丰","express_number":"111111111111","id":64,"order_id":"4666"},"expressInfos":[{"context":"已收件","ftime":"2013-01-31 06:08:35","location":"","time":"2013-01-31 09:08:35"}]}
     */

    private String code;
    private String msg;
    /**
     * Stays null until setBody is called, so callers must check it before reaching into express or
     * expressInfos.
     */
    private BodyBean body;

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
     * Groups the single express record with its tracking steps. The two fields are set
     * independently, so one may be filled while the other is null.
     */
    public static class BodyBean {
        /**
         * express : {"agentName":"快递测试","agent_id":4,"code":"0000111","createTime":1482116845504,"express_name":"顺丰","express_number":"111111111111","id":64,"order_id":"4666"}
         * expressInfos : [{"context":"已收件","ftime":"2013-01-31 06:08:35","location":"","time":"2013-01-31 09:08:35"}]
         */

        private ExpressBean express;
        /**
         * One entry per tracking step, in the order the list was filled; nothing here sorts it.
         * Null and an empty list are distinct states, and both are possible.
         */
        private List<ExpressInfosBean> expressInfos;

        public ExpressBean getExpress() {
            return express;
        }

        public List<ExpressInfosBean> getExpressInfos() {
            // Returns the stored list itself rather than a copy, so changes made by the caller
            // show up in this bean.
            return expressInfos;
        }

        public void setExpress(ExpressBean express) {
            this.express = express;
        }

        public void setExpressInfos(List<ExpressInfosBean> expressInfos) {
            this.expressInfos = expressInfos;
        }

        /**
         * Describes the shipment itself. Its int and long fields default to 0 when never set, so a
         * 0 id cannot be told apart from a missing one.
         */
        public static class ExpressBean {
            /**
             * agentName : 快递测试
             * agent_id : 4
             * code : 0000111
             * createTime : 1482116845504
             * express_name : 顺丰
             * express_number : 111111111111
             * id : 64
             * order_id : 4666
             */

            private String agentName;
            private int agent_id;
            /**
             * Kept as a String so that leading zeros survive. The sample "0000111" would become
             * 111 if it were stored as an int.
             */
            private String code;
            /**
             * Declared long because the sample value has 13 digits, which is far above the int
             * maximum of 2147483647.
             */
            private long createTime;
            private String express_name;
            /**
             * A String holds the 12-digit sample intact. As an int it would overflow, and even as
             * a long it would drop any leading zeros.
             */
            private String express_number;
            private int id;
            /**
             * Stored as text even though the sample "4666" is numeric, so compare it with equals
             * rather than numerically.
             */
            private String order_id;

            public String getAgentName() {
                return agentName;
            }

            public int getAgent_id() {
                return agent_id;
            }

            public String getCode() {
                return code;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getExpress_name() {
                return express_name;
            }

            public String getExpress_number() {
                return express_number;
            }

            public int getId() {
                return id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public void setAgentName(String agentName) {
                this.agentName = agentName;
            }

            public void setAgent_id(int agent_id) {
                this.agent_id = agent_id;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setExpress_name(String express_name) {
                this.express_name = express_name;
            }

            public void setExpress_number(String express_number) {
                this.express_number = express_number;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }
        }

        /**
         * One tracking step. All four fields are plain Strings with no parsing, so any formatting
         * or ordering is left to the caller.
         */
        public static class ExpressInfosBean {
            /**
             * context : 已收件
             * ftime : 2013-01-31 06:08:35
             * location :
             * time : 2013-01-31 09:08:35
             */

            private String context;
            /**
             * ftime and time are stored as text in the "year-month-day hour:minute:second" layout;
             * they must be parsed before they can be compared or used to sort steps.
             */
            private String ftime;
            /**
             * The sample shows an empty string here, so code that displays it should handle empty
             * text as well as null.
             */
            private String location;
            private String time;

            public String getContext() {
                return context;
            }

            public String getFtime() {
                return ftime;
            }

            public String getLocation() {
                return location;
            }

            public String getTime() {
                return time;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public void setFtime(String ftime) {
                this.ftime = ftime;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
