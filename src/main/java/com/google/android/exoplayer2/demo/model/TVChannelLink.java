/*
 * Gson model with one string field, read from the JSON key "results"; it is null when that key is
 * missing.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the portal's channel link request; results holds the stream URL.
 */
public class TVChannelLink {

    @SerializedName("results")
    @Expose
    private String results;

    public String getResults() {
        return results;
    }
}
