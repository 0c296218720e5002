/*
 * Holds the parsed channel list for the whole process, along with a map of named categories of
 * channels. init must run after TVGenres.init. It stores the model and builds categories for all
 * channels, for favorites, and for each genre that has at least one channel. Other code can set a
 * static flag asking for favorites to be rebuilt, and resetFavoriteChannelsIfNeeded then rebuilds
 * them in the existing list. resetModel clears the instance and the map but leaves both static
 * flags as they are.
 */
package com.google.android.exoplayer2.demo.model;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TVChannels {
    @SerializedName(value = "status")
    @Expose
    private String status;
    @SerializedName(value = "results")
    @Expose
    private List<TVChannel> results = null;

    private static TVChannels instance = null;
    /**
     * The LinkedHashMap keeps insertion order: "All channels" first, then Favorites, then genres
     * in TVGenres order.
     */
    private static Map<String, List<TVChannel>> categorizedChannels;

    public static final String FAVORITE_CHANNELS = "Favorites";

    private static boolean haveFullEPGs = false;
    private static boolean needToResetFavorites = false;

    /**
     * If TVGenres has no instance, getInstance throws AssertionError, which is an Error, so the
     * catch below does not stop it. Other failures, such as null results, are logged and leave a
     * partly built map, and instance is still returned.
     */
    public synchronized static TVChannels init(TVChannels model) {
        instance = model;
        TVGenres genres = null;
        List<TVChannel> channels;
        try {
            genres = TVGenres.getInstance();

            categorizedChannels = new LinkedHashMap<>();
            // This is the results list object itself, so later changes to results also appear
            // under this key.
            categorizedChannels.put("All channels", model.getResults());
            List<TVChannel> favoriteChannelsList = new ArrayList<>();
            for (TVChannel channel : model.getResults()) {
                // A channel without a favorite flag is not a favorite.
                if (Integer.valueOf(1).equals(channel.getFavorite())){
                    favoriteChannelsList.add(channel);
                }
            }
            categorizedChannels.put(FAVORITE_CHANNELS, favoriteChannelsList);

            if (genres!= null) {
                for (TVGenre genre:genres.getResults()) {
                    channels = new ArrayList<>();
                    for (TVChannel channel : model.getResults()) {
                        if ((channel.getGenreId() != null) && (channel.getGenreId().equals(genre.getId()))) {
                            channels.add(channel);
                        }
                    }
                    if (channels.size() > 0) {
                        // Genres with no channels are left out; a genre whose title equals an
                        // existing key replaces that entry.
                        categorizedChannels.put(genre.getTitle(), channels);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("StalkerTVChannels", "" + e.getLocalizedMessage());
        }

        return instance;
    }

    public static void resetFavoriteChannelsIfNeeded() {
        if (needToResetFavorites) {
            needToResetFavorites = false;
            List<TVChannel> favoriteChannelsList = new ArrayList<>();
            for (TVChannel channel : instance.results) {
                if (Integer.valueOf(1).equals(channel.getFavorite())){
                    favoriteChannelsList.add(channel);
                }
            }
            // Clearing and refilling keeps the same list object, so callers holding it from
            // getCategorizedChannels see the new favorites. This needs init to have run first.
            categorizedChannels.get(FAVORITE_CHANNELS).clear();
            categorizedChannels.get(FAVORITE_CHANNELS).addAll(favoriteChannelsList);
        }
    }

    public static void resetModel() {
        instance = null;
        categorizedChannels = null;
    }

    public static TVChannels getInstance() {
        return instance;
    }

    public static Map<String, List<TVChannel>> getCategorizedChannels() {
        return categorizedChannels;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<TVChannel> getResults() {
        return results;
    }

    public void setResults(List<TVChannel> results) {
        this.results = results;
    }

    public String getIdsForAllChannelsAsString() {
        // Every id gets a trailing comma, so ids 5 and 12 give "5,12,". A null id is appended as
        // "null", and size*4 only sets the starting capacity.
        StringBuilder listOfIds = new StringBuilder(results.size() * 4);
        for (TVChannel channel: results) {
            listOfIds.append(channel.getId()).append(",");
        }
        return listOfIds.toString();
    }

    /**
     * Writes a static field, so the value is shared by every TVChannels object and is kept after
     * resetModel.
     */
    public void setHaveFullEPGs(boolean haveFullEPGs) {
        TVChannels.haveFullEPGs = haveFullEPGs;
    }

    public boolean haveFullEPGs() {
        return haveFullEPGs;
    }

    public void resetCurrentEPGsForAllChannels() {
        // Loops over the stored instance's results, not this object's.
        for (TVChannel channel : instance.results) {
            channel.setCurrentlyPlayingShow(null);
        }
    }

    public static void setNeedToResetFavorites() {
        needToResetFavorites = true;
    }
}
