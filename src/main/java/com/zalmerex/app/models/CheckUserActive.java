/*
 * Gson target for a reply holding a single integer status.
 */
package com.zalmerex.app.models;

public class CheckUserActive {
    private int status;

    public int getStatus() {
        return status;
    }
}
