/*
 * Gson reads the answer's objects array into this list; it stays empty when the array is missing.
 */
package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of get_about_us.
 */
public class AboutUsMain {
    @SerializedName("objects")
    private ArrayList<AboutUsInner> aboutUsInners = new ArrayList<>();

    public ArrayList<AboutUsInner> getAboutUsInners() {
        return aboutUsInners;
    }
}
