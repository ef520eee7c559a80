package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

/**
 * One of the user's favourites.
 */
public class FavObjects {
    @SerializedName("track")
    private Track favTrack;

    public Track getFavTrack() {
        return favTrack;
    }
}
