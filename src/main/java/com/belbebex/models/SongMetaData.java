package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The songs a recording matched, best first.
 */
public class SongMetaData {
    @SerializedName("music")
    private ArrayList<Song> songs = new ArrayList<>();

    public ArrayList<Song> getSongs() {
        return songs;
    }
}
