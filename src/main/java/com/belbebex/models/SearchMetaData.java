/*
 * Holds the songs of a search answer's music array, with an empty list if that key is absent.
 */
package com.belbebex.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchMetaData {
    @SerializedName("music")
    private ArrayList<SearchItem> searchItems = new ArrayList<>();

    public ArrayList<SearchItem> getSearchItems() {
        return searchItems;
    }
}
