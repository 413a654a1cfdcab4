package com.zalmerex.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Trainning {
    private List<TrainingvideoEntity> trainingvideo;

    public List<TrainingvideoEntity> getTrainingvideo() {
        return trainingvideo;
    }

    public static class TrainingvideoEntity {
        private int id;
        private String title;
        private String author;
        @SerializedName("post_date")
        private String postDate;
        @SerializedName("image_path")
        private String imagePath;
        @SerializedName("video_path")
        private String videoPath;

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
    }
}
