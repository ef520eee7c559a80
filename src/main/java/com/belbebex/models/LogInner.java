package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of log_song_detection: the history entry made for the detected song.
 */
public class LogInner {
    @SerializedName("history")
    private SongInfoObject logTrack;

    public SongInfoObject getLogTrack() {
        return logTrack;
    }
}
