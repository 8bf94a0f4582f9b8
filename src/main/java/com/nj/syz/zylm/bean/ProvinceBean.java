/*
 * Holds a response envelope made of a status code, a message and a list of named entries. Each
 * entry has an id and a child list whose element type is left open.
 */
package com.nj.syz.zylm.bean;

import java.util.List;

public class ProvinceBean {

    private String code;
    private String msg;
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class BodyBean {

        private int id;
        private String name;
        /**
         * A wildcard list, so readers get its elements only as Object and need a type check before
         * treating them as nested entries. It stays null until setChild is called.
         */
        private List<?> child;

        public List<?> getChild() {
            return child;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setChild(List<?> child) {
            this.child = child;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
