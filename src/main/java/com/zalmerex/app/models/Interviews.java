/*
 * Gson target for a "data" array of interview items: id, title, author, post date, image path and
 * interview path. The annotations map the snake_case JSON keys.
 */
package com.zalmerex.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Interviews {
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
        /**
         * Reading "interview_path" here, in place of the "video_path" read in Related, is what
         * sets this entity apart from Related's video entity.
         */
        @SerializedName("interview_path")
        private String interviewPath;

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

        public String getInterviewPath() {
            return interviewPath;
        }
    }
}
