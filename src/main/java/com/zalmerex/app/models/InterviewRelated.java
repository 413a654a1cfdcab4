package com.zalmerex.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InterviewRelated {
    private List<RelatedEntity> related;

    public List<RelatedEntity> getRelated() {
        return related;
    }

    public static class RelatedEntity {
        private String title;
        private String author;
        @SerializedName("post_date")
        private String postDate;
        @SerializedName("image_path")
        private String imagePath;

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
    }
}
