/*
 * An artist of a recognised song, read from the name key.
 */
package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

public class SongArtist {
    @SerializedName("name")
    private String artistName;

    public String getArtistName() {
        return artistName;
    }
}
