package com.zalmerex.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of v3/videos and of v2.0/books: the entity carries the fields of both lists.
 */
public class Video {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private int id;
        private String title;
        private String author;
        @SerializedName("post_date")
        private String postDate;
        @SerializedName("image_path")
        private String imagePath;
        @SerializedName("video_path")
        private String videoPath;
        private int available;
        private String price;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getPostDate() {
            return postDate;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public int getAvailable() {
            return available;
        }

        public String getPrice() {
            return price;
        }
    }
}
