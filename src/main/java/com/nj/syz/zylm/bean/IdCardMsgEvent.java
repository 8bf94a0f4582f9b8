package com.nj.syz.zylm.bean;

/**
 * EventBus message between screens: a code ("1", "2", "10", "20", ...), a bank card id, or a
 * state word such as "已认证" or "成功".
 */
public class IdCardMsgEvent {

    private String msg;

    /**
     * The message is only this string, so sender and receiver must use exactly the same words.
     */
    public IdCardMsgEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
