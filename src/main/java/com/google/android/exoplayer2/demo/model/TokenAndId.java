/*
 * Gson model that maps the answer's snake_case JSON keys onto three fields, with read-only
 * getters.
 */
package com.google.android.exoplayer2.demo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the portal's token request. An expired account gets no user id.
 */
public class TokenAndId {

    /**
     * Boxed, so an absent user_id reads as null and not 0, and the missing id can be told apart
     * from a real one.
     */
    @SerializedName("user_id")
    @Expose
    private Integer userId;

    @SerializedName("access_token")
    @Expose
    private String accessToken;

    @SerializedName("refresh_token")
    @Expose
    private String refreshToken;

    public Integer getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
