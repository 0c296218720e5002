/*
 * Gson model of a response with a status string and a Boolean results flag, each filled from its
 * JSON key. results is boxed, so it is null when the key is absent, and unboxing it then throws
 * NullPointerException.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavoriteV2Response {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("results")
    @Expose
    private Boolean results;

    /**
     * @return The results
     */
    public Boolean getResults() {
        return results;
    }

    /**
     * @param results The results
     */
    public void setResults(Boolean results) {
        this.results = results;
    }

    /**
     * @return The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

}
