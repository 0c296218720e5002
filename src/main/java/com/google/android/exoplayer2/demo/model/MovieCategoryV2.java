/*
 * Gson model of one category. id and title are filled by reflection from the JSON keys of the same
 * names and stay null when a key is absent.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A movie category of the portal's v2 API.
 */
public class MovieCategoryV2 {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("title")
    @Expose
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
