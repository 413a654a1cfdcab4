/*
 * Declares an item-click callback receiving the tapped view and its position.
 */
package com.zalmerex.app.callbacks;

import android.view.View;

public interface SoundCallback {
    public abstract void onItemClick(View v, int position);
}
