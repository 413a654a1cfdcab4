/*
 * Declares onItemClicked, a callback receiving the clicked view and its position.
 */
package com.zalmerex.app.callbacks;

import android.view.View;

public interface OnItemClickListener {
    public abstract void onItemClicked(View v, int position);
}
