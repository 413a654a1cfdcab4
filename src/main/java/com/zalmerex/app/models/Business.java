/*
 * Read-only holder for one video row, filled through its constructor rather than by Gson.
 */
package com.zalmerex.app.models;

/**
 * One row of v3/businessvideos, built by hand from the JSON; youtube_id is the video path.
 */
public class Business {
    private int id;
    private String author;
    private String title;
    private String videoPath;
    private String thumnail;
    private String postDate;

    /**
     * categoryId and watchTime are accepted but not stored. youtubeId lands in videoPath and
     * imagePath in thumnail, so getVideoPath returns the YouTube id.
     */
    public Business(int id, int categoryId, String author, String title, String youtubeId, String imagePath, String postDate, int watchTime) {
        this.id = id;
        this.author = author;
        this.title = title;
        this.videoPath = youtubeId;
        this.thumnail = imagePath;
        this.postDate = postDate;
    }

    public int getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getThumnail() {
        return thumnail;
    }

    public String getPostDate() {
        return postDate;
    }
}
