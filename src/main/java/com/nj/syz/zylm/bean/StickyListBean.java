/*
 * Holds a section number and two strings as public fields, all set by the constructor.
 */
package com.nj.syz.zylm.bean;

public class StickyListBean {
    public  int section;
    public  String YM;
    public  String content;

    public StickyListBean(int section, String YM,String content) {
        this.section = section;
        this.YM = YM;
        this.content=content;
    }
}
