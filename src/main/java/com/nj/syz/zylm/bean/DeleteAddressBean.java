package com.nj.syz.zylm.bean;

/**
 * An answer that carries only the envelope.
 */
public class DeleteAddressBean extends BaseBean {
}
