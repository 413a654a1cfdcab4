package com.zalmerex.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SoundRelatedModel {
    private List<RelatedEntity> related;

    public List<RelatedEntity> getRelated() {
        return related;
    }

    public static class RelatedEntity {
        private int id;
        private String title;
        private String author;
        @SerializedName("post_date")
        private String postDate;
        @SerializedName("image_path")
        private String imagePath;
        @SerializedName("youtube_id")
        private String youtubeId;
        private int available;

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

        public String getYoutubeId() {
            return youtubeId;
        }

        public int getAvailable() {
            return available;
        }
    }
}
