/*
 * Constructor-filled holder of a title, a description and a thumbnail string. Its getters are
 * spelled getTitel, getDec and getThumnail, so callers must use those names.
 */
package com.zalmerex.app.models;

public class Messages {
    private String title;
    private String des;
    private String thumbnail;

    public Messages(String title, String des, String thumbnail) {
        this.title = title;
        this.des = des;
        this.thumbnail = thumbnail;
    }

    public String getTitel() {
        return title;
    }

    public String getDec() {
        return des;
    }

    public String getThumnail() {
        return thumbnail;
    }
}
