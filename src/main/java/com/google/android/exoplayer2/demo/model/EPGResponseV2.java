/*
 * Gson model with a status string and a results list of EPGV2 entries; results stays null when the
 * JSON has no results key, because its initializer sets null.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EPGResponseV2 {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("results")
    @Expose
    private List<EPGV2> results = null;

    public List<EPGV2> getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }

    public void setResults(List<EPGV2> results) {
        this.results = results;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
