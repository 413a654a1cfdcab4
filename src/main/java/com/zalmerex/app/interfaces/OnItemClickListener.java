/*
 * Callback contract for reporting a tapped item's view and its list position.
 */
package com.zalmerex.app.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void OnItemClicked(View view, int position);
}
