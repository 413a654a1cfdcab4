/*
 * Callback contract that reports whether a request finished successfully, as a single flag.
 */
package com.zalmerex.app.interfaces;

public interface OnResponseListener {
    void onResponded(boolean isSuccess);
}
