/*
 * Key names for one private preferences file: PROJECT names the file itself, and each other
 * constant names a string entry stored inside it.
 */
package com.zalmerex.app.localdata;

public class Constants {
    public static final String PROJECT = "project";
    public static final String MAINMENU = "mainmenu";
    public static final String BANNER = "banner";
    public static final String HOMEPAGE_VIDEOS = "homepage_videos";
    public static final String MESSAGE = "message";
    public static final String VOICE_VIDEOS = "voice_videos";
    public static final String INTERVIEW_VIDESO = "interview_videos";
    public static final String BOOKS = "books";
}
