/*
 * Process-wide singleton that owns one RestManager, built from the Context given on the first
 * getInstance call. Later calls ignore their Context and return the same instance.
 */
package com.zalmerex.app.data;

import android.content.Context;

public class DataManager {

    private static DataManager mInstance;
    private Context mContext;
    private RestManager mRestManager;
    private String TAG = getClass().getSimpleName();
    public static boolean IS_SHOW_LOG=true;


    private DataManager(Context context) {
        this.mContext = context;
        this.mRestManager = new RestManager(mContext);
    }



    /**
     * Synchronized so that two threads making the first call at the same moment still create only
     * one instance.
     */
    public static synchronized DataManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new DataManager(context);
        return mInstance;
    }


    public RestManager getRestManager() {
        return mRestManager;
    }




}
