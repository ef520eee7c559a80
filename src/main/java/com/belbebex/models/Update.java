/*
 * Gson fills it from the update_type, playstore_url and message keys; a missing key leaves its
 * field null.
 */
package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the update check's answer.
 */
public class Update {
    @SerializedName("update_type")
    private String updateType;
    @SerializedName("playstore_url")
    private String playstoreUrl;
    @SerializedName("message")
    private String message;

    /**
     * Returned as sent; nothing here checks its value.
     */
    public String getUpdateType() {
        return updateType;
    }

    public String getPlaystoreUrl() {
        return playstoreUrl;
    }

    public String getMessage() {
        return message;
    }
}
