/*
 * Gson fills it from one entry of a recognition answer's music array.
 */
package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A recognised song.
 */
public class Song {
    @SerializedName("title")
    private String title;
    /**
     * The id the recognition service gives the song, read from the acrid key.
     */
    @SerializedName("acrid")
    private String acrId;
    @SerializedName("album")
    private Album songAlbum;
    /**
     * Both lists start empty, so a missing artists or genres key gives an empty list, not null.
     */
    @SerializedName("artists")
    private ArrayList<SongArtist> songArtists = new ArrayList<>();
    @SerializedName("genres")
    private ArrayList<SongGenre> songGenres = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getAcrId() {
        return acrId;
    }

    public Album getSongAlbum() {
        return songAlbum;
    }

    public ArrayList<SongArtist> getSongArtists() {
        return songArtists;
    }

    public ArrayList<SongGenre> getSongGenres() {
        return songGenres;
    }
}
