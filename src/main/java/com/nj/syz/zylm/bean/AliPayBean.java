package com.nj.syz.zylm.bean;

/**
 * body : the signed order string handed to the payment SDK
 */
public class AliPayBean extends RegisterBean {
}
