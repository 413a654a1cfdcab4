/*
 * A menu entry built in code from a label, an int icon and an int count, none of which changes
 * after construction.
 */
package com.zalmerex.app.models;

public class LeftMenu {
    private String title;
    private int icon;
    private int count;

    public LeftMenu(String title, int icon, int count) {
        this.title = title;
        this.icon = icon;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getCount() {
        return count;
    }
}
