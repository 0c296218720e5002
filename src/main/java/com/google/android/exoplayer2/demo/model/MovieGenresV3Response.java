/*
 * Holds one parsed genre list as a process-wide current value, together with the genre the user
 * has picked from it. init installs a parsed response and clears the cached name array, which
 * getCategoriesNames then rebuilds from the held list with two fixed entries in front. The name
 * and id lookups scan that same list, so init must run before setCurrentMovieGenre can resolve an
 * id. resetModel drops the response and the cache but keeps the current name and id.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovieGenresV3Response {

    /**
     * Cached result of getCategoriesNames; null means the next call rebuilds it.
     */
    private static String[] sResult;
    private static String sCurrentMovieGenreName;
    private static Integer sCurrentMovieGenreId;
    public static final String ALL_MOVIES = "All movies";
    public static final String FAVORITE_MOVIES = "Favorite movies";

    @Expose
    @SerializedName("data")
    private List<MovieGenres> data = null;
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

    private static MovieGenresV3Response instance = null;

    public static String[] getCategoriesNames() {

        // The names array is built once and cached until the next init or resetModel.
        if (sResult == null) {


            // Two extra slots hold the fixed entries, so 3 genres give an array of 5. A response
            // whose data is not null must have been passed to init first.
            sResult = new String[getInstance().data.size() +2];

            sResult[0] = ALL_MOVIES;
            sResult[1] = FAVORITE_MOVIES;

            // Genre i-2 goes to slot i, so data.get(0) lands in slot 2, after the two fixed
            // entries.
            for (int i = 2; i < (getInstance().data.size() +2); i++) {
                sResult[i] = getInstance().data.get(i-2).getName();
            }
        }
        return sResult;
    }

    public static Integer getCurrentMovieGenreId() {
        return sCurrentMovieGenreId;
    }

    public static String getCurrentMovieGenreName() {
        return sCurrentMovieGenreName;
    }

    public static MovieGenresV3Response getInstance() {
        return instance;
    }

    /**
     * Linear scan that returns the first matching genre's name; null when no response is held or
     * no id matches.
     */
    public static String getMovieGenreName(int id) {

        if (getInstance() != null) {
            for (MovieGenres category : getInstance().getData()) {
                if (category.getId() == id) {
                    return category.getName();
                }
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive name match that returns the first hit; null when nothing is held or no
     * genre has that name.
     */
    public static Integer getMoviegenreId(String name) {

        if (getInstance() != null) {
            for (MovieGenres category : getInstance().getData()) {
                if (category.getName().equals(name)) {
                    return category.getId();
                }
            }
        }
        return null;
    }

    public static synchronized MovieGenresV3Response init(MovieGenresV3Response categories) {
        instance = categories;
        // Dropping the cache makes the next getCategoriesNames reflect the new list instead of the
        // old one.
        sResult = null;
        return instance;
    }

    public static void resetModel() {
        instance = null;
        sResult = null;
    }

    /**
     * Sets only the id; the stored name keeps its earlier value.
     */
    public static void setCurrentMovieGenreId(Integer currentMovieGenreId) {
        sCurrentMovieGenreId = currentMovieGenreId;
    }
    /**
     * Takes a name. It stores the name and looks up its id. The two fixed entries
     * are not in data, so selecting either one leaves the id null.
     */
    public static void setCurrentMovieGenre(String currentMovieGenreName) {
        sCurrentMovieGenreName = currentMovieGenreName;
        sCurrentMovieGenreId = getMoviegenreId(currentMovieGenreName);
    }

    public List<MovieGenres> getData() {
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

    public void setData(List<MovieGenres> data) {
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
