/*
 * Stateless static helpers shared by screens. None calls another except deleteCache, which walks
 * the cache directory through deleteDir.
 */
package com.zalmerex.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;

public class AppUtil {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // When there is no active network, the check reports offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void deleteCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete removes only
     * empty directories. Failed deletes are ignored, and the cache directory itself is removed
     * too.
     */
    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }

    public static void openActivity(Context context, Activity activity) {
        // Only the passed activity's class is used, to build an explicit intent.
        context.startActivity(new Intent(context, activity.getClass()));
    }

    public static void showLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void doSaveVideoPlayList(Context context, String json) {
        // commit writes synchronously, so the caller waits until the value is stored. Each call
        // replaces the previously saved list.
        context.getSharedPreferences(Constant.ZALMEREX, Context.MODE_PRIVATE)
                .edit().putString(Constant.VIDEO_LIST, json).commit();
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches until a call with enable true clears it.
     */
    public static void enableTouch(Activity activity, boolean enable) {
        if (enable) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }
}
