/*
 * Gson model of one genre. id is an Integer rather than an int, so a missing or null id stays null
 * instead of becoming 0.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A movie genre of the portal's v3 API.
 */
public class MovieGenres {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
