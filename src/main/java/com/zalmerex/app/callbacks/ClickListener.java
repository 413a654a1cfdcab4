/*
 * Declares a one-method click callback that receives only the view.
 */
package com.zalmerex.app.callbacks;

import android.view.View;

public interface ClickListener {
    public abstract void click(View v);
}
