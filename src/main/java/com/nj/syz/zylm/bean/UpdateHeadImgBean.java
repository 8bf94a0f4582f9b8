package com.nj.syz.zylm.bean;

/**
 * body : "1" when the picture was saved
 */
public class UpdateHeadImgBean extends RegisterBean {
}
