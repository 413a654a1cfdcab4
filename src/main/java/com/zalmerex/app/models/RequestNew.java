/*
 * Gson target for a reply whose code arrives as a string.
 */
package com.zalmerex.app.models;

public class RequestNew {
    private String code;

    public String getCode() {
        return code;
    }
}
