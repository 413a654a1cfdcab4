/*
 * Caches server JSON in the private preferences file named by Constants.PROJECT and turns it back
 * into model objects. Each setter stores the raw string under its own key and logs it at error
 * level. Each getter reads that key back and parses it with Gson, so a getter only yields data
 * after the matching setter has stored valid JSON. Writes use apply, so they are queued and may
 * not be on disk when the setter returns.
 */
package com.zalmerex.app.localdata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalmerex.app.models.Banner;
import com.zalmerex.app.models.LeftMenu;
import com.zalmerex.app.models.Messages;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SharedPref {
    public static void setMainMenu(Activity activity, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(Constants.PROJECT, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(Constants.MAINMENU, value).apply();
        Log.e("main manu", value);
    }

    /**
     * Parses the stored menu JSON as a list of LeftMenu. When nothing was stored, the empty
     * default reaches Gson, which returns null, so callers must handle a null list.
     */
    public static ArrayList<LeftMenu> getMainMenu(Activity activity) {
        ArrayList<LeftMenu> list;
        String value;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(Constants.PROJECT, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        value = sharedPreferences.getString(Constants.MAINMENU, "");
        // The anonymous TypeToken subclass keeps the generic element type, which ArrayList.class
        // alone would lose, so Gson builds LeftMenu objects rather than maps.
        Type myType = new TypeToken<ArrayList<LeftMenu>>() {
        }.getType();
        list = gson.fromJson(value, myType);
        return list;
    }

    public static void setBanner(Activity activity, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(Constants.PROJECT, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(Constants.BANNER, value).apply();
        Log.e("banner", value);
    }

    /**
     * Follows the same read-and-parse path as getMainMenu, but for banner entries under the BANNER
     * key; it also returns null when no banner was saved.
     */
    public static ArrayList<Banner.AdvertiseEntity> getBanner(Activity activity) {
        ArrayList<Banner.AdvertiseEntity> list;
        String value;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(Constants.PROJECT, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        value = sharedPreferences.getString(Constants.BANNER, "");
        Type myType = new TypeToken<ArrayList<Banner.AdvertiseEntity>>() {
        }.getType();
        list = gson.fromJson(value, myType);
        return list;
    }

    public static void setMessage(Activity activity, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(Constants.PROJECT, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(Constants.MESSAGE, value).apply();
        Log.e("message", value);
    }

    /**
     * Expects one JSON object rather than an array, and returns null when no message was stored.
     */
    public static Messages getMessage(Activity activity) {
        Messages message;
        String value;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(Constants.PROJECT, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        value = sharedPreferences.getString(Constants.MESSAGE, "");
        Type myType = new TypeToken<Messages>() {
        }.getType();
        message = gson.fromJson(value, myType);
        return message;
    }
}
