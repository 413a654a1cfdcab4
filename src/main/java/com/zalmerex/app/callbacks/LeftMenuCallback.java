/*
 * Declares a callback receiving a tapped view plus an int type.
 */
package com.zalmerex.app.callbacks;

import android.view.View;

public interface LeftMenuCallback {
    public abstract void onLeftMenuItem(View v, int type);
}
