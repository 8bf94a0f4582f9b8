/*
 * Holds the display data for one header entry: a level number, a label, a Style and the listener
 * for clicks. Every field is a plain get/set pair with no checks, so unset fields stay 0 or null.
 */
package com.nj.syz.zylm.view;

import com.nj.syz.zylm.callback.MenuItemClickListener;

public class HeaderState {

    private int level;
    private String label;
    private Style mode;
    private MenuItemClickListener clickListener;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The two looks a header can take: COMMON for normal and STRESS for emphasised.
     */
    public enum Style {
        COMMON, //普通
        STRESS, //强调
    }

    public HeaderState() {

    }

    public void setClickListener(MenuItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMode(Style mode) {
        this.mode = mode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public Style getMode() {
        return mode;
    }

    public MenuItemClickListener getClickListener() {
        return clickListener;
    }

}
