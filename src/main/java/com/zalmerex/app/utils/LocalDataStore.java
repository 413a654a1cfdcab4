/*
 * Static get/set pairs, each bound to one key in one SharedPreferences file. Every setter writes
 * its value at once with commit() and then logs it at error level. Each getter returns a fixed
 * default when the key has never been written.
 */
package com.zalmerex.app.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Wraps two preference files: "zalmerex1" for app and playback state and "login1" for login
 * state. Renaming a key or file leaves old stored values unread. commit() writes synchronously on
 * the calling thread, and its success result is ignored.
 */
public class LocalDataStore {

    /**
     * Only the first four setters log under this tag; the other setters pass their own literal
     * tags.
     */
    private static String TAG = LocalDataStore.class.getSimpleName();

    public static void setNotification(Activity con, boolean value){
        // MODE_PRIVATE is Context's static constant, here reached through the instance. It makes
        // the file private to this app.
        con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .edit().putBoolean("notification1", value).commit();
        Log.e(TAG,"value "+value);
    }
    /**
     * Returns false until setNotification has stored a value.
     */
    public static boolean getNotification(Activity con){
        return con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .getBoolean("notification1",false);
    }

    public static void setLimitedTime(Activity con, boolean value){
        con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .edit().putBoolean("limit_time", value).commit();
        Log.e(TAG,"value "+value);
    }
    /**
     * Returns false until setLimitedTime has stored a value.
     */
    public static boolean getLimitedTime(Activity con){
        return con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .getBoolean("limit_time",false);
    }

    /**
     * Product id lives under "id1" in zalmerex1. getUserID reads the same key name from login1,
     * a separate file, so the two values never overwrite each other.
     */
    public static void setProdcutID(Activity con, int value){
        con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .edit().putInt("id1", value).commit();
        Log.e(TAG,"product id "+value);
    }
    /**
     * Returns 0 when nothing is stored, so a stored 0 looks the same as no value.
     */
    public static int getProductId(Activity con){
        return con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .getInt("id1",0);
    }

    public static void setType(Activity con, String value){
        con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .edit().putString("type1", value).commit();
        Log.e(TAG,"type "+value);
    }
    /**
     * Returns an empty string until a type has been stored.
     */
    public static String getType(Activity con){
        return con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .getString("type1","");
    }

    public static void setActiveUser(Activity con, boolean value){
        // Goes to login1, not zalmerex1, so it is kept apart from the playback values.
        con.getSharedPreferences("login1",con.MODE_PRIVATE)
                .edit().putBoolean("user_active", value).commit();
        Log.e("active user", ""+value);
    }
    public static boolean getActiveUser(Activity con){
       return con.getSharedPreferences("login1",con.MODE_PRIVATE)
                .getBoolean("user_active",false);
    }

    public static void setLogin(Activity con, boolean value){
        // In login1 the login flag is kept under the key "true1".
        con.getSharedPreferences("login1",con.MODE_PRIVATE).edit()
                .putBoolean("true1", value).commit();
        Log.e("login ", ""+value);
    }
    public static boolean getLogin(Activity con){
        // Returns false until setLogin has stored a value, so a fresh install reads as logged out.
        return con.getSharedPreferences("login1",con.MODE_PRIVATE)
                .getBoolean("true1",false);
    }

    public static void setRefresh(Activity con, boolean value){
        con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .edit().putBoolean("refresh1", value).commit();
        Log.e("refresh ", ""+value);
    }
    public static boolean getRefresh(Activity con){
        return con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .getBoolean("refresh1",false);
    }

    /**
     * Logs under the tag "refresh ", the same tag setRefresh uses.
     */
    public static void setAutoPlay(Activity con, boolean value){
        con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .edit().putBoolean("autoplay", value).commit();
        Log.e("refresh ", ""+value);
    }
    public static boolean getAutoPlay(Activity con){
        return con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .getBoolean("autoplay",false);
    }

    public static void setVideoID(Activity con, int value){
        con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE).edit()
                .putInt("video_id", value).commit();
        Log.e("video id ", ""+value);
    }
    /**
     * Returns 0 when no video id has been stored.
     */
    public static int getVideoID(Activity con){
        return con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .getInt("video_id",0);
    }
    public static void setVideoPATH(Activity con, String value){
        // Stores under "video_page1". getVideoURL reads this same key back, so the two methods
        // form a pair despite their different names.
        con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE).edit()
                .putString("video_page1", value).commit();
        Log.e("video path ", ""+value);
    }
    /**
     * Returns an empty string until setVideoPATH has run.
     */
    public static String getVideoURL(Activity con){
        return con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .getString("video_page1","");
    }

    public static void setVideoTitle(Activity con, String value){
        con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE).edit()
                .putString("title1", value).commit();
        Log.e("video title ", ""+value);
    }
    /**
     * Returns an empty string when no title has been stored.
     */
    public static String getVideoTitle(Activity con){
        return con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .getString("title1","");
    }

    /**
     * Reads login1, not zalmerex1, and returns 0 when no user id is stored.
     */
    public static int getUserID(Activity con){
        return con.getSharedPreferences("login1",con.MODE_PRIVATE)
                .getInt("id1",0);
    }

    public static void setDeleteCache(Activity con, boolean value){
        // Written under the key "delete_catch", which is the same key getDeleteCache reads.
        con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .edit().putBoolean("delete_catch", value).commit();
        Log.e("delete cache ", ""+value);
    }
    public static boolean getDeleteCache(Activity con){
        // It is the only boolean getter here whose default is true, so it returns true until
        // setDeleteCache(false) is stored.
        return con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .getBoolean("delete_catch",true);
    }
    public static void setCode(Activity con, String value){
        con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE).edit()
                .putString("code", value).commit();
        Log.e("code", ""+value);
    }
    /**
     * Returns an empty string when no code has been stored.
     */
    public static String getCode(Activity con){
        return con.getSharedPreferences("zalmerex1",con.MODE_PRIVATE)
                .getString("code","");
    }
}
