package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

/**
 * Gson model of one movie or series entry; the ToDisplay methods turn raw fields into screen text,
 * using "--" or an empty string for missing values.
 */
public class Movie {

    @SerializedName("actors")
    @Expose
    private String actors;
    @SerializedName("added")
    @Expose
    private Integer added;
    @SerializedName("age")
    @Expose
    private String age;
    /**
     * category and the genres elements are typed Object; their runtime type is whatever the JSON
     * parser produced for that value.
     */
    @SerializedName("category")
    @Expose
    private Object category;
    @SerializedName("censored")
    @Expose
    private Boolean censored;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("cover")
    @Expose
    private String cover;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("director")
    @Expose
    private String director;
    @SerializedName("downloadable")
    @Expose
    private Boolean downloadable;
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("end_time")
    @Expose
    private Integer endTime;
    @SerializedName("favorite")
    @Expose
    private Boolean favorite;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("is_tv_series")
    @Expose
    private Boolean isTvSeries;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("not_ended")
    @Expose
    private Boolean notEnded;
    @SerializedName("not_ended_episode")
    @Expose
    private Integer notEndedEpisode;
    @SerializedName("not_ended_episode_id")
    @Expose
    private Integer notEndedEpisodeId;
    @SerializedName("not_ended_file_id")
    @Expose
    private Integer notEndedFileId;
    @SerializedName("not_ended_season")
    @Expose
    private Integer notEndedSeason;
    @SerializedName("not_ended_season_id")
    @Expose
    private Integer notEndedSeasonId;
    @SerializedName("original_name")
    @Expose
    private String originalName;
    /**
     * The ratings are boxed Floats; only ratingImdb is read by the display helpers, where it is
     * unboxed.
     */
    @SerializedName("rating_imdb")
    @Expose
    private Float ratingImdb;
    @SerializedName("rating_kinopoisk")
    @Expose
    private Float ratingKinopoisk;
    @SerializedName("rating_mpaa")
    @Expose
    private String ratingMpaa;
    @SerializedName("year")
    @Expose
    private Integer year;
    @SerializedName("year_end")
    @Expose
    private Integer yearEnd;
    /**
     * genres and files stay null, not empty, when the response omits them; getGenresToDisplay then
     * throws.
     */
    @SerializedName("genres")
    @Expose
    private List<Object> genres = null;
    @SerializedName("files")
    @Expose
    private List<MovieFileInfo> files = null;

    /**
     * @return The actors
     */
    public String getActors() {
        return actors;
    }

    /**
     * actors must be non-null; an empty string shows as "--", and anything else is returned
     * unchanged.
     */
    public String getActorsToDisplay() {
        return actors.isEmpty() ? "--" : actors;
    }

    /**
     * @param actors The actors
     */
    public void setActors(String actors) {
        this.actors = actors;
    }

    /**
     * @return The added
     */
    public Integer getAdded() {
        return added;
    }

    /**
     * @param added The added
     */
    public void setAdded(Integer added) {
        this.added = added;
    }

    /**
     * @return The age
     */
    public String getAge() {
        return age;
    }

    /**
     * @param age The age
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     * @return The category
     */
    public Object getCategory() {
        return category;
    }

    /**
     * @param category The category
     */
    public void setCategory(Object category) {
        this.category = category;
    }

    /**
     * @return The censored
     */
    public Boolean getCensored() {
        return censored;
    }

    /**
     * @param censored The censored
     */
    public void setCensored(Boolean censored) {
        this.censored = censored;
    }

    /**
     * @return The country
     */
    public String getCountry() {
        return country;
    }

    /**
     * country must be non-null. An empty value is returned as is; otherwise every "United States
     * of America" becomes "USA", e.g. "France, United States of America" gives "France, USA".
     */
    public String getCountryToDisplay() {
        String toBeDisplayed = country;
        if (toBeDisplayed.isEmpty()) {
            return toBeDisplayed;
        }
        return country.contains("United States of America") ? toBeDisplayed.replace("United States of America", "USA") : toBeDisplayed;
    }

    /**
     * @param country The country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * @return The cover
     */
    public String getCover() {
        return cover;
    }

    /**
     * @param cover The cover
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * description must be non-null; an empty one shows as "--".
     */
    public String getDescriptionToDisplay() {
        return description.isEmpty() ? "--" : description;
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return The director
     */
    public String getDirector() {
        return director;
    }

    /**
     * director must be non-null; an empty one shows as "--".
     */
    public String getDirectorsToDisplay() {
        return director.isEmpty() ? "--" : director;
    }

    /**
     * @param director The director
     */
    public void setDirector(String director) {
        this.director = director;
    }

    /**
     * @return The downloadable
     */
    public Boolean getDownloadable() {
        return downloadable;
    }

    /**
     * @param downloadable The downloadable
     */
    public void setDownloadable(Boolean downloadable) {
        this.downloadable = downloadable;
    }

    /**
     * @return The duration
     */
    public Integer getDuration() {
        return duration;
    }

    /**
     * duration must be non-null. Only 1 to 999 is shown, e.g. 95 gives "95", while 0, negatives
     * and 1000 or more give an empty string.
     */
    public String getDurationToDisplay() {
        return duration > 0 && duration < 1000 ? String.valueOf(duration) : "";
    }

    /**
     * @param duration The duration
     */
    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * @return The endTime
     */
    public Integer getEndTime() {
        return endTime;
    }

    /**
     * @param endTime The end_time
     */
    public void setEndTime(Integer endTime) {
        this.endTime = endTime;
    }

    /**
     * @return The favorite
     */
    public Boolean getFavorite() {
        return favorite;
    }

    /**
     * @param favorite The favorite
     */
    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * @return The files
     */
    public List<MovieFileInfo> getFiles() {
        return files;
    }

    /**
     * @param files The files
     */
    public void setFiles(List<MovieFileInfo> files) {
        this.files = files;
    }

    /**
     * @return The genres
     */
    public List<Object> getGenres() {
        return genres;
    }

    /**
     * @param genres The genres
     */
    public void setGenres(List<Object> genres) {
        this.genres = genres;
    }

    /**
     * genres must be non-null. Names are joined with ", ", e.g. two entries named Drama and Comedy
     * give "Drama, Comedy"; an empty list gives "".
     */
    public String getGenresToDisplay() {
        String toBeDisplayed = "";
        if (genres.size() > 0) {
            // The capacity is only a starting size; the builder grows as longer names are
            // appended.
            StringBuilder builder = new StringBuilder(genres.size() * 2);
            for (int i = 0; i < genres.size(); i++) {
                // Each element is cast to LinkedTreeMap, so any other element type throws ClassCastException;
                // get("name") supplies the appended text.
                builder.append(((LinkedTreeMap) genres.get(i)).get("name"));
                // The separator goes only between items, so the last name has no trailing comma.
                if (i + 1 < genres.size()) {
                    builder.append(", ");
                }
            }

            toBeDisplayed = builder.toString();
        }
        return toBeDisplayed;
    }

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * @return The isTvSeries
     */
    public Boolean getIsTvSeries() {
        return isTvSeries;
    }

    /**
     * @param isTvSeries The is_tv_series
     */
    public void setIsTvSeries(Boolean isTvSeries) {
        this.isTvSeries = isTvSeries;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The notEnded
     */
    public Boolean getNotEnded() {
        return notEnded;
    }

    /**
     * @param notEnded The not_ended
     */
    public void setNotEnded(Boolean notEnded) {
        this.notEnded = notEnded;
    }

    /**
     * @return The notEndedEpisode
     */
    public Integer getNotEndedEpisode() {
        return notEndedEpisode;
    }

    /**
     * @param notEndedEpisode The not_ended_episode
     */
    public void setNotEndedEpisode(Integer notEndedEpisode) {
        this.notEndedEpisode = notEndedEpisode;
    }

    /**
     * @return The notEndedEpisodeId
     */
    public Integer getNotEndedEpisodeId() {
        return notEndedEpisodeId;
    }

    /**
     * @param notEndedEpisodeId The not_ended_episode_id
     */
    public void setNotEndedEpisodeId(Integer notEndedEpisodeId) {
        this.notEndedEpisodeId = notEndedEpisodeId;
    }

    /**
     * @return The notEndedFileId
     */
    public Integer getNotEndedFileId() {
        return notEndedFileId;
    }

    /**
     * @param notEndedFileId The not_ended_file_id
     */
    public void setNotEndedFileId(Integer notEndedFileId) {
        this.notEndedFileId = notEndedFileId;
    }

    /**
     * @return The notEndedSeason
     */
    public Integer getNotEndedSeason() {
        return notEndedSeason;
    }

    /**
     * @param notEndedSeason The not_ended_season
     */
    public void setNotEndedSeason(Integer notEndedSeason) {
        this.notEndedSeason = notEndedSeason;
    }

    /**
     * @return The notEndedSeasonId
     */
    public Integer getNotEndedSeasonId() {
        return notEndedSeasonId;
    }

    /**
     * @param notEndedSeasonId The not_ended_season_id
     */
    public void setNotEndedSeasonId(Integer notEndedSeasonId) {
        this.notEndedSeasonId = notEndedSeasonId;
    }

    /**
     * @return The originalName
     */
    public String getOriginalName() {
        return originalName;
    }

    /**
     * @param originalName The original_name
     */
    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    /**
     * @return The ratingImdb
     */
    public Float getRatingImdb() {
        return ratingImdb;
    }

    /**
     * ratingImdb must be non-null; zero shows as blank, e.g. 7.5 gives "7.5" and 0.0 gives "".
     */
    public String getRatingToDisplay() {
        return ratingImdb == 0F ? "" : String.valueOf(ratingImdb);
    }

    /**
     * @param ratingImdb The rating_imdb
     */
    public void setRatingImdb(Float ratingImdb) {
        this.ratingImdb = ratingImdb;
    }

    /**
     * @return The ratingKinopoisk
     */
    public Float getRatingKinopoisk() {
        return ratingKinopoisk;
    }

    /**
     * @param ratingKinopoisk The rating_kinopoisk
     */
    public void setRatingKinopoisk(Float ratingKinopoisk) {
        this.ratingKinopoisk = ratingKinopoisk;
    }

    /**
     * @return The ratingMpaa
     */
    public String getRatingMpaa() {
        return ratingMpaa;
    }

    /**
     * @param ratingMpaa The rating_mpaa
     */
    public void setRatingMpaa(String ratingMpaa) {
        this.ratingMpaa = ratingMpaa;
    }

    /**
     * @return The year
     */
    public Integer getYear() {
        return year;
    }

    /**
     * @param year The year
     */
    public void setYear(Integer year) {
        this.year = year;
    }

    /**
     * @return The yearEnd
     */
    public Integer getYearEnd() {
        return yearEnd;
    }

    /**
     * A null year or any year before 1800 gives "", e.g. 1799 gives "" and 1999 gives "1999".
     */
    public String getYearToDisplay() {
        // The null check must stay first; year < 1800 unboxes and would throw on null.
        if (year == null || year < 1800) {
            return "";
        }

        return year + "";
    }

    /**
     * @param yearEnd The year_end
     */
    public void setYearEnd(Integer yearEnd) {
        this.yearEnd = yearEnd;
    }

}
