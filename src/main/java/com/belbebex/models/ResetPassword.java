package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of forgot_password: the status and the server's message.
 */
public class ResetPassword {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
