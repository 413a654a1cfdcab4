/*
 * Shared constants: string keys, role names and fixed integer codes referenced elsewhere in the
 * app. Most keys end in 1, but several do not, so each value must be copied exactly wherever it is
 * stored or read.
 */
package com.zalmerex.app.utils;

public class Constant {
    /**
     * 5*60 evaluates to 300, the number of seconds in five minutes.
     */
    public static final int TIMER = 5*60;  //minute*sec
    public static final String LIMITE_TIME = "limit_time";
    public static final String USED_TIME = "used_time";
    public static final String USER_ACTIVE = "user_active";

    public static final String LOGIN = "login1";
    public static final String ID = "id1";
    public static final String USER_NAME = "username1";
    public static final String CODE = "code";
    public static final String NAME = "name1";
    public static final String PHONE = "phone1";
    public static final String TIME = "time1";
    public static final String PROFILE = "profile1";
    public static final String TIMEPOSITION = "pos1";

    /**
     * The ROLE_ values are plain lowercase words without the 1 suffix, while ROLE itself is a
     * suffixed key name.
     */
    public static final String ROLE = "role1";
    public static final String ROLE_ADMIN = "admin";
    public static final String ROLE_STUDENT = "student";
    public static final String ROLE_BUSSINESS = "business";
    public static final String ROLE_AGENCY = "agency";
    public static final String ROLE_TRAINNING = "training";

    public static final String PASSWORD = "password1";
    /**
     * LOGEDIN and NOT_LOGIN are the strings "true1" and "false1", not booleans, so checking them
     * needs String.equals rather than a boolean test.
     */
    public static final String LOGEDIN = "true1";
    public static final String NOT_LOGIN = "false1";
    public static final String USER_GENERATION = "user_generation";

    /**
     * VIDEOS_ID has no suffix, while VIDEO_PATH and IMAGE_PATH end in page1.
     */
    public static final String VIDEOS_ID = "video_id";
    public static final String VIDEO_PATH = "video_page1";
    public static final String IMAGE_PATH = "image_page1";
    public static final String IS_PUSHED = "is_pushed1";

    public static final String POST_ID = "post_id1";
    public static final String TYPE = "type1";
    public static final String TITLE = "title1";
    public static final String CATEGORY = "category1";
    public static final String CATEGORIES = "categories1";
    public static final String SUB_CATEGORY = "sub_category1";

    /**
     * FAV_VIDEOS holds the same string as VIDEO below, so the two names cannot be told apart by
     * value.
     */
    public static final String FAV_VIDEOS = "video1";
    public static final String FAV_INTERVIEW = "interview1";
    public static final String FAV_SOUND = "sound1";
    public static final String FAV_BOOK = "book1";
    /**
     * The int codes run from 0 to 9 with no gaps or repeats, so each value identifies a single
     * entry.
     */
    public static final int MESSAGE = 0;
    public static final int STUDENT = 1;
    public static final int AGENCY = 2;
    public static final int TRAINING = 3;
    public static final int BUSINESS_GROUP = 4;
    public static final int PROMOTION = 5;
    public static final int PAYMENT = 6;
    public static final int SETTING = 7;
    public static final int POLICY = 8;
    public static final int REQUEST = 9;

    public static final String VIDEO_LIST = "video_list";
    public static final String POSITION = "position1";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String ZALMEREX = "zalmerex1";
    public static final String VIDEO = "video1";
    public static final String NOTIFICATION = "notification1";
    public static final String NEXT = "next1";
    public static final String PREVIOUS = "previous1";
    public static final String AUTOPLAY = "autoplay";
    public static final String REFRESH = "refresh1";
    public static final String DELETE_CATCH = "delete_catch";

    public static final String PDF_FILE = "file1";



}
