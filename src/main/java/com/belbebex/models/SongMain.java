package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

/**
 * A recognition answer; it has metadata only when the recording matched a song.
 */
public class SongMain {
    @SerializedName("metadata")
    private SongMetaData songMetaData;

    public SongMetaData getSongMetaData() {
        return songMetaData;
    }
}
