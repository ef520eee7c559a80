package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of sign_in: the status and, on success, the user.
 */
public class SignIN {
    @SerializedName("status")
    private String status;
    @SerializedName("user")
    private User user;

    public String getStatus() {
        return status;
    }

    public User getUser() {
        return user;
    }
}
