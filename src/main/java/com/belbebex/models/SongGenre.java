/*
 * A genre of a recognised song, read from the name key.
 */
package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

public class SongGenre {
    @SerializedName("name")
    private String genre;

    public String getGenre() {
        return genre;
    }
}
