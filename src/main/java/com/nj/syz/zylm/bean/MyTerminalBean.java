package com.nj.syz.zylm.bean;

import java.util.List;

/**
 * The terminals of an agent: body is a list of terminal records as GetMerchantInfoBean gives one.
 */
public class MyTerminalBean extends BaseBean {

    /**
     * Null when the answer has no body. An empty list means no terminals.
     */
    private List<GetMerchantInfoBean.BodyBean.TerminalBean> body;

    public List<GetMerchantInfoBean.BodyBean.TerminalBean> getBody() {
        return body;
    }
}
