/*
 * Click callback for video items, passing the tapped view and its position.
 */
package com.zalmerex.app.interfaces.callback;

import android.view.View;

public interface VideoCallback {
    void onVideoItem(View view, int postion);

}
