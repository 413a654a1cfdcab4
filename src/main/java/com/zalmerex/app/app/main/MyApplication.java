/*
 * Sets up the shared Universal Image Loader once, when the application process starts, and keeps a
 * static reference to the Application. The configuration uses a 50 MB disk cache with MD5-hashed
 * file names, a weak-reference memory cache, images downloaded through AuthImageDownloader with
 * two 5000 ms values, and last-in-first-out task order.
 */
package com.zalmerex.app.app.main;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zalmerex.app.utils.AuthImageDownloader;

public class MyApplication extends Application {
    private static MyApplication mInstance;
    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so screens can use
        // ImageLoader.getInstance() already configured.
        initImageLoader(this);
        mInstance=this;
    }

    public static void initImageLoader(Context context) {

        // LIFO order loads the most recently requested image first rather than working through
        // older queued requests.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
                .memoryCache(new WeakMemoryCache())
                .imageDownloader(new AuthImageDownloader(context, 5 * 1000, 5 * 1000))
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();

        ImageLoader.getInstance().init(config);
    }
}
