/*
 * Gson target for a "studentvideo" array whose items carry just an id and a video path read from
 * "video_path", fewer fields than the entities in Related.
 */
package com.zalmerex.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentItem {
    private List<StudentvideoEntity> studentvideo;

    public List<StudentvideoEntity> getStudentvideo() {
        return studentvideo;
    }

    public static class StudentvideoEntity {
        private int id;
        @SerializedName("video_path")
        private String videoPath;

        public int getId() {
            return id;
        }

        public String getVideoPath() {
            return videoPath;
        }
    }
}
