/*
 * Holds one parsed list of movie categories as a process-wide current value, plus the category the
 * user has picked and a first-time flag. init installs a response and clears the cached name
 * array, which getCategoriesNames rebuilds with two fixed entries ahead of the category titles.
 * setCurrentMovieGenre stores a picked title and resolves its string id by scanning the held list,
 * so init must run first. The fixed entries never match a category, so picking one leaves the id
 * null. resetModel clears only the response and the cache.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoviesCategoriesV2Response {
    private static String[] sResult;
    private static String sCurrentMovieGenreName;
    private static String sCurrentMovieGenreId;
    public static final String ALL_MOVIES = "All movies";
    public static final String FAVORITE_MOVIES = "Favorite movies";

    /**
     * Set and read only through its two accessors; nothing in this class acts on it.
     */
    private static boolean sFirstTimeWeShowThisCategory = false;

    @Expose
    @SerializedName("results")
    private List<MovieCategoryV2> mMovieGenres = null;

    @Expose
    @SerializedName("status")
    private String status;

    private static MoviesCategoriesV2Response instance = null;

    public static String[] getCategoriesNames() {

        // Built once and cached until the next init or resetModel.
        if (sResult == null) {


            // Needs a prior init whose results are not null. 4 categories give 6 slots, with the
            // titles in slots 2 to 5.
            sResult = new String[getInstance().mMovieGenres.size() + 2];

            sResult[0] = ALL_MOVIES;
            sResult[1] = FAVORITE_MOVIES;

            for (int i = 2; i < (getInstance().mMovieGenres.size() + 2); i++) {
                sResult[i] = getInstance().mMovieGenres.get(i - 2).getTitle();
            }
        }
        return sResult;
    }

    public static String getCurrentMovieGenreId() {
        return sCurrentMovieGenreId;
    }

    public static String getCurrentMovieGenreName() {
        return sCurrentMovieGenreName;
    }

    public static MoviesCategoriesV2Response getInstance() {
        return instance;
    }

    /**
     * Compares ids with equals, so each held category id must be non-null. Returns the first
     * match's title, or null when nothing matches or nothing is held.
     */
    public static String getMovieGenreName(String id) {

        if (getInstance() != null) {
            for (MovieCategoryV2 category : getInstance().getMovieGenres()) {
                if (category.getId().equals(id)) {
                    return category.getTitle();
                }
            }
        }
        return null;
    }

    /**
     * The first exact title match wins; null when nothing is held or no title matches.
     */
    public static String getMoviegenreId(String name) {

        if (getInstance() != null) {
            for (MovieCategoryV2 category : getInstance().getMovieGenres()) {
                if (category.getTitle().equals(name)) {
                    return category.getId();
                }
            }
        }
        return null;
    }

    public static synchronized MoviesCategoriesV2Response init(MoviesCategoriesV2Response categories) {
        instance = categories;
        sResult = null;
        return instance;
    }

    public static boolean isFirstTimeWeShowThisCategory() {
        return sFirstTimeWeShowThisCategory;
    }

    public static void resetModel() {
        instance = null;
        sResult = null;
    }

    public static void setCurrentMovieGenre(String currentMovieGenreName) {
        sCurrentMovieGenreName = currentMovieGenreName;
        sCurrentMovieGenreId = getMoviegenreId(currentMovieGenreName);
    }

    public static void setFirstTimeWeShowThisCategory(boolean firstTimeWeShowThisCategory) {
        sFirstTimeWeShowThisCategory = firstTimeWeShowThisCategory;
    }

    public List<MovieCategoryV2> getMovieGenres() {
        return mMovieGenres;
    }

    public void setMovieGenres(List<MovieCategoryV2> mMovieCategories) {
        this.mMovieGenres = mMovieCategories;
    }

}
