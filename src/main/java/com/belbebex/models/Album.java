package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

/**
 * An album, as the recognition, search and backend answers name it.
 */
public class Album {
    @SerializedName("name")
    private String albumName;

    public String getAlbumName() {
        return albumName;
    }
}
