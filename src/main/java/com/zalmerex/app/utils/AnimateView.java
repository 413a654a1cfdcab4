/*
 * Gives a tapped view press feedback by shrinking it to 90% and animating it back to full size.
 */
package com.zalmerex.app.utils;

import android.view.View;

public class AnimateView {

    public static void animateMe(View view) {
        view.setScaleY(.9f);
        view.setScaleX(.9f);
        view.animate().scaleY(1f).scaleX(1f).start();
    }


}
