/*
 * Merges pages of parsed movie results into one shared response. The first init adopts the given
 * page. Each later init appends its results to that page's list and sets the count to the combined
 * size. resetModel drops the held response and zeroes the count, so the next init starts over.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovieResponseV2 {
    public static final String ALL_MOVIES = "All movies";
    public static final String FAVORITE_MOVIES = "Favorite Movies";

    @Expose
    @SerializedName("results")
    private List<MovieV2> results = null;
    @Expose
    @SerializedName("status")
    private String status;

    private static MovieResponseV2 instance = null;

    private static int currentMoviesCount = 0;
    private static boolean needToResetFavorites = false;

    public static int getCurrentMoviesCount() {
        return currentMoviesCount;
    }

    public static MovieResponseV2 getInstance() {
        return instance;
    }

    public static synchronized MovieResponseV2 init(MovieResponseV2 page) {

        if (instance == null) {
             instance = page;
        } else {
                // Appends into the first page's own list, so that object grows; pages of 20 and 15
                // leave 35 entries and a count of 35.
                instance.getResults().addAll(page.getResults());

        }

        currentMoviesCount = instance.getResults().size();

        return instance;
    }

    public static void resetModel() {
        instance = null;
        currentMoviesCount = 0;

    }

    /**
     * The value set here lasts only until the next init, which recomputes the count from the list
     * size.
     */
    public static void setCurrentMoviesCount(int currentMoviesCount) {
        MovieResponseV2.currentMoviesCount = currentMoviesCount;
    }

    public List<MovieV2> getResults() {

        return results;
    }

    public String getStatus() {
        return status;
    }

    public void setResults(List<MovieV2> results) {
        this.results = results;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
