package com.nj.syz.zylm.bean;

/**
 * body : the uploaded picture's URL, without ".jpg"
 */
public class UploadImgBean extends RegisterBean {
}
