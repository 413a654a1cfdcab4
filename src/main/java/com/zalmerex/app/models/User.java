/*
 * Gson target for the account reply: status, a login flag read from "is_login", id, name, phone,
 * role, profile and generation. The status and the flag arrive as ints, not booleans, so callers
 * compare numbers.
 */
package com.zalmerex.app.models;

import com.google.gson.annotations.SerializedName;

public class User {
    private int status;
    @SerializedName("is_login")
    private int isLogin;
    private int id;
    private String name;
    private String phone;
    private String role;
    private String profile;
    private int generation;

    public int getStatus() {
        return status;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRole() {
        return role;
    }

    public String getProfile() {
        return profile;
    }

    public int getGeneration() {
        return generation;
    }
}
