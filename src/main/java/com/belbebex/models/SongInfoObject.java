/*
 * Gson fills it from one object of a history page, with the entry's id, its track and whether it
 * is liked.
 */
package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the user's detection history.
 */
public class SongInfoObject {
    @SerializedName("id")
    private int historyId;
    @SerializedName("track")
    private Track track;
    @SerializedName("already_liked")
    private boolean alreadyLiked;

    public int getHistoryId() {
        return historyId;
    }

    public Track getTrack() {
        return track;
    }

    /**
     * Returns the same track as getTrack.
     */
    public Track getLogTrackInner() {
        return track;
    }

    public boolean isAlreadyLiked() {
        return alreadyLiked;
    }
}
