/*
 * Gson target for a reply carrying an integer code and a message.
 */
package com.zalmerex.app.models;

public class CheckTime {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
