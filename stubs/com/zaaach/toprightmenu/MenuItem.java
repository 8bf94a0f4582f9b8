/*
 * Stand-in for TopRightMenu (not served by the registry): one entry of the popup menu.
 */
package com.zaaach.toprightmenu;

public class MenuItem {

    private final String text;

    public MenuItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
