/*
 * Carries one movie as parsed from JSON, with a raw getter and setter for each field. Display
 * getters turn raw values into text for the screen, substituting "--" where a value is empty or
 * unusable. The year, rating and quality getters test the value itself rather than only its
 * emptiness.
 */
package com.google.android.exoplayer2.demo.model;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MovieV2 {

    private static final String TAG = "DeployIPTV-MovieV2";

    @Expose
    @SerializedName("actors")
    private String actors;
    @Expose
    @SerializedName("added")
    private Integer added;
    @Expose
    @SerializedName("censored")
    private String censored;
    @Expose
    @SerializedName("cover")
    private String cover;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("director")
    private String director;
    @Expose
    @SerializedName("downloadable")
    private Integer downloadable;
    @Expose
    @SerializedName("favorite")
    private Integer favorite;
    /**
     * Genre ids as separate strings, kept apart from genres, which holds the genre text as a
     * single string.
     */
    @Expose
    @SerializedName("genres_ids")
    private List<String> genresIds = null;
    @Expose
    @SerializedName("genres")
    private String genres;
    @Expose
    @SerializedName("hd")
    private Integer hd;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("not_ended")
    private Integer notEnded;
    @Expose
    @SerializedName("original_name")
    private String originalName;
    @Expose
    @SerializedName("rating_imdb")
    private Float ratingImdb;
    @Expose
    @SerializedName("rating_kinopoisk")
    private Float ratingKinopoisk;
    /**
     * Series entries are left untyped, so the parser fills each one as a generic object.
     */
    @Expose
    @SerializedName("series")
    private List<Object> series = null;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("year")
    private String year;

    public String getActors() {
        return actors;
    }

    /**
     * An empty string shows as "--". actors must not be null, since isEmpty is called on it
     * directly.
     */
    public String getActorsToDisplay() {
        return actors.isEmpty() ? "--" : actors;
    }

    public Integer getAdded() {
        return added;
    }

    public String getCensored() {
        return censored;
    }

    public String getCountryToDisplay() {
        return "just for test";
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Same rule as for actors: description must be set, and an empty one shows as "--".
     */
    public String getDescriptionToDisplay() {
        return description.isEmpty() ? "--" : description;
    }

    public String getDirector() {
        return director;
    }

    /**
     * Same rule again: director must be set, and an empty one shows as "--".
     */
    public String getDirectorsToDisplay() {
        return director.isEmpty() ? "--" : director;
    }

    public Integer getDownloadable() {
        return downloadable;
    }

    public String getDurationToDisplay() {

        return "100";
    }

    public Integer getFavorite() {
        return favorite;
    }

    public String getGenres() {
        return genres;
    }

    public List<String> getGenresIds() {
        return genresIds;
    }

    /**
     * Returns the genre text as it is; unlike the other display getters, an empty string stays
     * empty rather than becoming "--".
     */
    public String getGenresToDisplay() {
        return !genres.isEmpty() ? genres : "";
    }

    public Integer getHd() {
        return hd;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getNotEnded() {
        return notEnded;
    }

    public String getOriginalName() {
        return originalName;
    }

    public String getQualityToDisplay() {

        // Unboxes hd, so it must be set. 0 gives "SD", and any other value, such as 1 or 2, gives
        // "HD".
        return (hd == 0) ? "SD" : "HD";
    }

    public Float getRatingImdb() {
        return ratingImdb;
    }

    public Float getRatingKinopoisk() {
        return ratingKinopoisk;
    }

    public String getRatingToDisplay() {
        // Unboxes ratingImdb for the zero test, so it must be set. 0 gives "--", and 7.5 gives
        // "7.5".
        return ratingImdb == 0 ? "--" : String.valueOf(ratingImdb);
    }

    public List<Object> getSeries() {
        return series;
    }

    public String getUrl() {
        return url;
    }

    public String getYear() {
        return year;
    }
    /**
     * Accepts only a whole number of at least 1800. "1999" is returned as it is, while "1750",
     * null and "" all give "--".
     */
    public String getYearToDisplay() {

        try {
            // The null and empty checks run first, so parseInt only sees text. Input such as
            // "199x" makes parseInt throw, and the catch below handles it.
            if (year!=null && !year.isEmpty() && Integer.parseInt(year)>=1800)
                return year;
        } catch (Exception e) {
            // A parse failure is logged and then falls through to "--" rather than reaching the
            // caller.
            Log.e(TAG,e.getMessage());
        }
        return "--";
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setAdded(Integer added) {
        this.added = added;
    }

    public void setCensored(String censored) {
        this.censored = censored;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setDownloadable(Integer downloadable) {
        this.downloadable = downloadable;
    }

    public void setFavorite(Integer favorite) {
        this.favorite = favorite;
    }

    public void setGenres(String genres) {
        this.genres = genres;
    }

    public void setGenresIds(List<String> genresIds) {
        this.genresIds = genresIds;
    }

    public void setHd(Integer hd) {
        this.hd = hd;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotEnded(Integer notEnded) {
        this.notEnded = notEnded;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setRatingImdb(Float ratingImdb) {
        this.ratingImdb = ratingImdb;
    }

    public void setRatingKinopoisk(Float ratingKinopoisk) {
        this.ratingKinopoisk = ratingKinopoisk;
    }

    public void setSeries(List<Object> series) {
        this.series = series;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
