/*
 * Holds one genre as mapped from JSON, with plain getters and setters. TVChannels.init groups
 * channels whose genreId string equals this id and uses title as the category key. number and
 * modified are kept as strings. censored is a Boolean here, while TVChannel's censored is an
 * Integer.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TVGenre {

    @SerializedName(value = "id")
    @Expose
    private String id;
    @SerializedName(value = "title")
    @Expose
    private String title;
    @SerializedName(value = "number")
    @Expose
    private String number;
    @SerializedName(value = "censored")
    @Expose
    private Boolean censored;
    @SerializedName(value = "modified")
    @Expose
    private String modified;

    public Boolean getCensored() {
        return censored;
    }

    public void setCensored(Boolean censored) {
        this.censored = censored;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
