/*
 * Pairs a channel id with a favorite string, both set only by the constructor.
 */
package com.google.android.exoplayer2.demo.model;

public class FavoriteChannel {

    private String channelId;
    private String favorite;

    public FavoriteChannel(String channelId, String favorite) {
        this.channelId = channelId;
        this.favorite = favorite;
    }

}
