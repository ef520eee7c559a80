package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

/**
 * A song found by the music search.
 */
public class SearchItem {
    @SerializedName("album")
    private Album album;

    public String getAlbum() {
        return album.getAlbumName();
    }
}
