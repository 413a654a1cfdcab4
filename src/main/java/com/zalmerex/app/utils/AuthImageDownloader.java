/*
 * Adds nothing to Universal Image Loader's BaseImageDownloader; its constructor passes the context
 * and both timeouts, in milliseconds, straight to it.
 */
package com.zalmerex.app.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }
}
