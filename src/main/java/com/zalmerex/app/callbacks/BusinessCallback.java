/*
 * Declares an item-click callback named OnItemClick, receiving the view and position.
 */
package com.zalmerex.app.callbacks;

import android.view.View;

public interface BusinessCallback {
    public abstract void OnItemClick(View v, int position);
}
