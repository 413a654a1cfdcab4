package com.zalmerex.app.models;

/**
 * One promotion, built by hand from the JSON; its image is the "path" URL.
 */
public class PromotionItem {
    private String id;
    private String des;
    private String imagePath;

    public PromotionItem(String id, String des, String image, String path) {
        this.id = id;
        this.des = des;
        this.imagePath = path;
    }

    public String getId() {
        return id;
    }

    public String getDes() {
        return des;
    }

    public String getImagePath() {
        return imagePath;
    }
}
