/*
 * Gson reads a history page into it: meta for paging and objects for the entries.
 */
package com.belbebex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of the detection history; parcelled as its JSON.
 */
public class SongInfoMain implements Parcelable {
    @SerializedName("meta")
    private Meta meta;
    @SerializedName("objects")
    private ArrayList<SongInfoObject> songInfoObjects = new ArrayList<>();

    public Meta getMeta() {
        return meta;
    }

    public ArrayList<SongInfoObject> getSongInfoObjects() {
        return songInfoObjects;
    }

    /**
     * No file descriptors are written, hence 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one JSON string, so both meta and the entries survive the
        // trip.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<SongInfoMain> CREATOR = new Creator<SongInfoMain>() {
        @Override
        public SongInfoMain createFromParcel(Parcel source) {
            // Reads back the one string written above and parses it, so the writer and the reader
            // must stay in step.
            return new Gson().fromJson(source.readString(), SongInfoMain.class);
        }

        @Override
        public SongInfoMain[] newArray(int size) {
            return new SongInfoMain[size];
        }
    };
}
