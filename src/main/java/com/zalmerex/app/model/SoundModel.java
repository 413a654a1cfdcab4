/*
 * Gson target for a JSON object whose "data" array lists sound items, each with an id, title,
 * author, post date, image path, sound file path and an integer availability flag. The annotations
 * map the snake_case keys.
 */
package com.zalmerex.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SoundModel {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * A field stays at its Java default, 0 or null, when its key is absent from the JSON.
     */
    public static class DataEntity {
        private int id;
        private String title;
        private String author;
        @SerializedName("post_date")
        private String postDate;
        @SerializedName("image_path")
        private String imagePath;
        @SerializedName("sound_path")
        private String soundPath;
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

        public String getSoundPath() {
            return soundPath;
        }

        public int getAvailable() {
            return available;
        }
    }
}
