package com.zalmerex.app.models;

import java.util.List;

/**
 * Answer of v3/videos and of v2.0/books: the entity carries the fields of both lists.
 */
public class Video {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /** A video or book: the fields of Related.RelatedEntity, with its availability and price. */
    public static class DataEntity extends Related.RelatedEntity {
        private int available;
        private String price;

        public int getAvailable() {
            return available;
        }

        public String getPrice() {
            return price;
        }
    }
}
