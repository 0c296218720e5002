/*
 * Merges pages of parsed movie data into one shared response, alongside a movie count that only
 * setCurrentMoviesCount and resetModel change. The first init keeps the given page as the held
 * object, and later inits append their data to its list. The paging, output and timestamp
 * therefore stay those of the first page. resetModel clears the response and the count, so the
 * next init starts a new merge.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoviesResponse {
    public static final String ALL_MOVIES = "All movies";
    public static final String FAVORITE_MOVIES = "Favorite Movies";

    @Expose
    @SerializedName("data")
    private List<Movie> data = null;
    @Expose
    @SerializedName("generated_in")
    private Float generatedIn;
    @Expose
    @SerializedName("output")
    private String output;
    @Expose
    @SerializedName("paging")
    private Paging paging;
    @Expose
    @SerializedName("timestamp")
    private Integer timestamp;

    private static MoviesResponse instance = null;

    private static int currentMoviesCount = 0;
    private static boolean needToResetFavorites = false;

    public static int getCurrentMoviesCount() {
        return currentMoviesCount;
    }

    public static MoviesResponse getInstance() {
        return instance;
    }

    /**
     * The first call adopts the given object. Later calls append their data into the held list.
     * The count is not touched here; only setCurrentMoviesCount and resetModel change it.
     */
    public static synchronized MoviesResponse init(MoviesResponse page) {
        if (instance == null) {
            instance = page;
        } else {
            // Both the held page and the new one need a non-null data list; 25 held plus 25 new
            // leaves 50 in the held list.
            instance.getData().addAll(page.getData());
        }
        return instance;

    }

    public static void resetModel() {
        instance = null;
        // Zeroing here keeps the count in step with the emptied model; no init will restore it.
        currentMoviesCount = 0;

    }

    public static void setCurrentMoviesCount(int currentMoviesCount) {
        MoviesResponse.currentMoviesCount = currentMoviesCount;
    }
    public List<Movie> getData() {
        return data;
    }

    public Float getGeneratedIn() {
        return generatedIn;
    }

    public String getOutput() {
        return output;
    }

    public Paging getPaging() {
        return paging;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public void setData(List<Movie> data) {
        this.data = data;
    }

    public void setGeneratedIn(Float generatedIn) {
        this.generatedIn = generatedIn;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }
}
