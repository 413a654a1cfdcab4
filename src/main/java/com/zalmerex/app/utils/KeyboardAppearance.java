/*
 * Hides the soft keyboard for an activity's window. It uses the window token of the view that has
 * focus, or a newly created View when no view has focus.
 */
package com.zalmerex.app.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardAppearance {

    public static void hideKeyboard(Activity con) {
        InputMethodManager inputManager = (InputMethodManager)
                con.getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View v = con.getCurrentFocus();
        // A new View is not attached to any window, so in this case getWindowToken returns null.
        if (v == null)
            v = new View(con);

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
