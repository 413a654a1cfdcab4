/*
 * Click callback for student items, passing the tapped view and its position.
 */
package com.zalmerex.app.interfaces.callback;

import android.view.View;

public interface StudentCallBack {
    void onItemClick(View view, int position);
}
