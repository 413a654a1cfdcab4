/*
 * Click callback for promotion items, passing the tapped view and its position.
 */
package com.zalmerex.app.interfaces.callback;

import android.view.View;

public interface PromotionCallBack {
    void onItemclick(View view, int position);
}
