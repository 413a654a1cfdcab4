/*
 * Declares an item-click callback carrying the tapped view and its position.
 */
package com.zalmerex.app.callbacks;

import android.view.View;

public interface AgencyCallBack {
    public abstract void onItemClick(View v, int position);
}
