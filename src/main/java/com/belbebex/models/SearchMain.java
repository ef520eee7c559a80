package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

/**
 * A music search answer; it has metadata only when something was found.
 */
public class SearchMain {
    @SerializedName("metadata")
    private SearchMetaData searchMetaData;

    public SearchMetaData getSearchMetaData() {
        return searchMetaData;
    }
}
