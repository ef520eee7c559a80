package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

/**
 * Paging of a list answer: the path of the next page, null or empty on the last one.
 */
public class Meta {
    @SerializedName("next")
    private String next;

    public String getNext() {
        return next;
    }
}
