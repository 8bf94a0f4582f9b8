/*
 * Holds six values for one list entry: five Strings and an int itemType. All six are set at
 * construction and can be replaced through the setters.
 */
package com.nj.syz.zylm.bean;

/**
 * 业绩列表条目
 */

public class Performer {
    private String titleTime;
    private String titleMonkey;
    private String contentModel;
    private String contentSn;
    private String contentMonkey;
    /**
     * itemType is stored as given. Nothing here checks its value or ties it to which String fields
     * are filled.
     */
    private int itemType;

    /**
     * This is the only constructor and it takes all six values in field order, so there is no
     * no-argument constructor and every instance must be built with them. Any String argument may
     * be null.
     */
    public Performer(String titleTime, String titleMonkey, String contentModel, String contentSn,
                     String contentMonkey, int itemType) {
        this.titleTime = titleTime;
        this.titleMonkey = titleMonkey;
        this.contentModel = contentModel;
        this.contentSn = contentSn;
        this.contentMonkey = contentMonkey;
        this.itemType = itemType;
    }

    public String getContentModel() {
        return contentModel;
    }

    public String getContentMonkey() {
        return contentMonkey;
    }

    public String getContentSn() {
        return contentSn;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitleMonkey() {
        return titleMonkey;
    }

    public String getTitleTime() {
        return titleTime;
    }

    public void setContentModel(String contentModel) {
        this.contentModel = contentModel;
    }

    public void setContentMonkey(String contentMonkey) {
        this.contentMonkey = contentMonkey;
    }

    public void setContentSn(String contentSn) {
        this.contentSn = contentSn;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setTitleMonkey(String titleMonkey) {
        this.titleMonkey = titleMonkey;
    }

    public void setTitleTime(String titleTime) {
        this.titleTime = titleTime;
    }
}
