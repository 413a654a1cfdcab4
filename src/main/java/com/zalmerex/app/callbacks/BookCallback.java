/*
 * Declares the item-click callback BookFragment implements to learn which row was tapped.
 */
package com.zalmerex.app.callbacks;

import android.view.View;

public interface BookCallback {
    public abstract void onItemClick(View v, int position);
}
