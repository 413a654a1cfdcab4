/*
 * Has no fields of its own and serves only as the namespace of its nested entity.
 */
package com.zalmerex.app.models;

import com.google.gson.annotations.SerializedName;

public class SoundRelated {
    /**
     * One related sound item: title, author, post date, image path and an integer availability
     * flag, with no id and no sound path.
     */
    public static class RelatedEntity {
        private String title;
        private String author;
        @SerializedName("post_date")
        private String postDate;
        @SerializedName("image_path")
        private String imagePath;
        private int available;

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

        public int getAvailable() {
            return available;
        }
    }
}
