/*
 * Gson target for a reply whose "experience" key holds a single object, not an array, with one
 * person's details.
 */
package com.zalmerex.app.models;

import com.google.gson.annotations.SerializedName;

public class StudentDetail {
    private ExperienceEntity experience;

    public ExperienceEntity getExperience() {
        return experience;
    }

    /**
     * Every field is a string, date of birth and creation time included, so any date parsing or
     * formatting is left to the caller. Only created_at and image_path need key mapping.
     */
    public static class ExperienceEntity {
        private String des;
        private String name;
        private String position;
        @SerializedName("created_at")
        private String createdAt;
        private String dob;
        @SerializedName("image_path")
        private String imagePath;
        private String phone;
        private String gender;

        public String getDes() {
            return des;
        }

        public String getName() {
            return name;
        }

        public String getPosition() {
            return position;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getDob() {
            return dob;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getPhone() {
            return phone;
        }

        public String getGender() {
            return gender;
        }
    }
}
