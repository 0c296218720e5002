/*
 * Holds the parsed genre list for the whole process: init stores it, getInstance returns it, and
 * resetModel clears it. TVChannels.init reads it, so genres must be set up before channels.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TVGenres {

    @SerializedName(value = "status")
    @Expose
    private String status;
    @SerializedName(value = "results")
    @Expose
    private List<TVGenre> results = null;

    private static TVGenres instance = null;

    public static synchronized TVGenres init(TVGenres model){
        instance = model;
        return instance;
    }

    /**
     * Throws AssertionError rather than returning null, both before init and after resetModel.
     */
    public static TVGenres getInstance() {
        if (instance == null) {
            throw new AssertionError(
                    "You have to call init first");
        }
        return instance;
    }

    public static void resetModel() {
        instance = null;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<TVGenre> getResults() {
        return results;
    }

    public void setResults(List<TVGenre> results) {
        this.results = results;
    }

}
