/*
 * Gson fills its id, name, album and like count from the matching keys.
 */
package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

/**
 * A track as the backend stores it, in history entries, logged detections and favourites.
 */
public class Track {
    @SerializedName("id")
    private int trackId;
    @SerializedName("name")
    private String trackName;
    @SerializedName("album")
    private Album album;
    /**
     * The like count is kept as the backend's string, not parsed to a number.
     */
    @SerializedName("like_count")
    private String likeCount;

    public int getTrackId() {
        return trackId;
    }

    public String getTrackName() {
        return trackName;
    }

    public Album getAlbum() {
        return album;
    }

    /**
     * getAlbum, getLogSongAlbum and getFavAlbum all return the same album field.
     */
    public Album getLogSongAlbum() {
        return album;
    }

    public Album getFavAlbum() {
        return album;
    }

    public String getLikeCount() {
        return likeCount;
    }
}
