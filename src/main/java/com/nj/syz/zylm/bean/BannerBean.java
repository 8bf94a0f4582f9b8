package com.nj.syz.zylm.bean;

/**
 * The home banner's pictures: the same records as the activity list.
 */
public class BannerBean extends ActiveBean {
}
