/*
 * Calls the portal's REST endpoints for live TV and turns each reply into a MessageEvent on the
 * default EventBus. The static favorite and single-guide helpers post their final event straight
 * from the Retrofit callback and post nothing on failure. The instance fetches for genres,
 * channels, a stream link and an interval guide work differently: the same object subscribes
 * itself, then posts a local event. onMessageEvent then either forwards that event or starts
 * StalkerAccessApi's session check, and it repeats the stored request once the "User status query"
 * succeeds. The static reloadPending and retryIndex fields carry that pending repeat across
 * instances, and every call fills its URL and Authorization header from StalkerInfo's user id and
 * token.
 */
package com.google.android.exoplayer2.demo.retrofit;

import android.content.Intent;
import android.util.Log;

import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.DemoApplication;
import com.google.android.exoplayer2.demo.LoginActivity;
import com.google.android.exoplayer2.demo.model.EPGResponseV2;
import com.google.android.exoplayer2.demo.model.FavoriteV2Response;
import com.google.android.exoplayer2.demo.model.MessageEvent;
import com.google.android.exoplayer2.demo.model.StalkerInfo;
import com.google.android.exoplayer2.demo.model.TVChannel;
import com.google.android.exoplayer2.demo.model.TVChannelLink;
import com.google.android.exoplayer2.demo.model.TVChannels;
import com.google.android.exoplayer2.demo.model.TVGenres;
import com.google.android.exoplayer2.demo.util.TimeFormatter;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Live TV requests against the portal. The instance methods form a one-shot EventBus cycle. A
 * fetch callback registers this object, then posts a "... query local" event. onMessageEvent
 * unregisters it and either re-posts the result without " local" or starts a session check and
 * remembers which request to repeat. A failure of that repeat is re-posted as well.
 */
public class LiveChannelsApi {

    /**
     * Raised by setRetryIndex with any index other than -1 and lowered only when a successful
     * "User status query" is handled, so a -1 reset in between leaves it set.
     */
    private static boolean reloadPending;
    // Request to repeat once the session is renewed: 0 genres, 1 channels, 2 link, 3 EPG, -1 none.
    private static int retryIndex = 14;

    /**
     * Set on the instance whose successful "User status query" repeats a request, so a failure of
     * the repeat is re-posted instead of starting the check again.
     */
    private boolean repeated;

    /**
     * Adds the channel to the user's favorites with a form POST. Only a 200 whose body reports
     * true results posts "Favorite modification", carrying the server's status text, true for
     * added, and the channel id. A transport failure or any other reply posts nothing, so
     * listeners get no event in those cases.
     */
    public static void addFavorite(final int channelId) {

        ILiveChannelsApi.retrofit
            .create(ILiveChannelsApi.class)
            .postFavorite(StalkerInfo.getInstance().getUserId(), channelId, "Bearer " + StalkerInfo.getInstance().getToken())
            .enqueue(
                new Callback<FavoriteV2Response>() {
                    @Override
                    public void onFailure(Call<FavoriteV2Response> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<FavoriteV2Response> call, Response<FavoriteV2Response> response) {
                        if (response.code() == 200 && response.body().getResults()) {
                            EventBus.getDefault().post(
                                new MessageEvent(
                                    "Favorite modification",
                                    response.body().getStatus(),
                                    true,
                                    channelId
                                )
                            );
                        }
                    }
                }
            );
    }

    /**
     * Fetches the channel's guide with next=1 and posts "Channel EPGV3 query" directly, under the
     * same name the instance fetch forwards. The event's message is the first result's name, and
     * its status-code slot holds the channel number rather than an HTTP code. Failures and non-200
     * replies post nothing.
     */
    public static void loadChannelEpg(String channelNo) {
        ILiveChannelsApi.retrofit
            .create(ILiveChannelsApi.class)
            .getChannelsEPG(StalkerInfo.getInstance().getUserId(), channelNo, "Bearer " + StalkerInfo.getInstance().getToken())
            .enqueue(new Callback<EPGResponseV2>() {
                @Override
                public void onFailure(Call<EPGResponseV2> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<EPGResponseV2> call, Response<EPGResponseV2> response) {
                    // The isEmpty check keeps get(0) from throwing when the guide has no entries.
                    // Integer.parseInt needs a decimal channelNo: "105" gives 105, while a
                    // non-numeric value throws inside this callback.
                    if (response.code() == 200 && !response.body().getResults().isEmpty()) {
                        EventBus.getDefault().post(
                            new MessageEvent(
                                "Channel EPGV3 query",
                                response.body().getResults().get(0).getName(),
                                true,
                                Integer.parseInt(channelNo)
                            )
                        );
                    }
                }
            });
    }

    /**
     * Mirror of addFavorite using DELETE with the channel id in the path. Its event carries false
     * in the success slot, which here marks a removal rather than a failure, so listeners tell add
     * from remove by that flag.
     */
    public static void removeFavorite(final int channelId) {

        ILiveChannelsApi.retrofit
            .create(ILiveChannelsApi.class)
            .deleteFavorite(StalkerInfo.getInstance().getUserId(), channelId, "Bearer " + StalkerInfo.getInstance().getToken())
            .enqueue(
                new Callback<FavoriteV2Response>() {
                    @Override
                    public void onFailure(Call<FavoriteV2Response> call, Throwable t) {
                    }

                    @Override
                    public void onResponse(Call<FavoriteV2Response> call, Response<FavoriteV2Response> response) {
                        if (response.code() == 200 && response.body().getResults()) {
                            EventBus.getDefault().post(
                                new MessageEvent(
                                    "Favorite modification",
                                    response.body().getStatus(),
                                    false,
                                    channelId
                                )
                            );
                        }
                    }
                }
            );
    }

    /**
     * Subscribes this object so onMessageEvent receives the local event posted right after. Any
     * exception EventBus throws, such as for a second registration of the same object, is only
     * logged under "Orbis-TVApi", so the callback carries on.
     */
    private void register() {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e("Orbis-TVApi", "" + e.getMessage());
        }
    }

    /**
     * Ends the subscription; called from onMessageEvent and logout. Like register, it logs and
     * swallows any exception instead of letting it escape the handler.
     */
    private void unregister() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e("Orbis-TVApi", "" + e.getMessage());
        }
    }

    /**
     * Any index other than -1 also raises reloadPending, while -1 only clears the index. Example:
     * setRetryIndex(2) gives retryIndex 2 and reloadPending true, and a later setRetryIndex(-1)
     * gives -1 with reloadPending still true.
     */
    private static void setRetryIndex(int index) {
        if (index != -1) {
            LiveChannelsApi.reloadPending = true;
        }
        LiveChannelsApi.retryIndex = index;
    }

    /**
     * Ends the session locally after a failed session-check step. It drops the subscription, marks
     * StalkerInfo logged out, resets the app's models and opens LoginActivity.
     */
    private void logout(){
        this.unregister();
        StalkerInfo.getInstance().setLoggedIn(false);
        DemoApplication.resetModels();
        Intent loginIntent = new Intent(DemoApplication.getAppContext(), LoginActivity.class);
        // The activity is started from the application context, not from an Activity, which
        // Android only allows with FLAG_ACTIVITY_NEW_TASK.
        loginIntent.setFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        );
        DemoApplication.getAppContext().startActivity(loginIntent);
    }

    /**
     * Used by the 401 branches. Once a request's own index is stored, a second 401 for it falls to
     * the generic error branch instead of asking for another renewal.
     */
    private static boolean isRetryIndex(int index) {
        return LiveChannelsApi.retryIndex == index;
    }

    /**
     * First step of fetchLocalData. Unlike the other fetches, a transport failure here only
     * unregisters and posts nothing, so no "TVGenres query" event follows it.
     */
    private void fetchGenres() {
        ILiveChannelsApi.retrofit
            .create(ILiveChannelsApi.class)
            .getGenres(StalkerInfo.getInstance().getUserId(), "Bearer " + StalkerInfo.getInstance().getToken())
            .enqueue(
                new Callback<TVGenres>() {
                    @Override
                    public void onFailure(Call<TVGenres> call, Throwable t) {
                        unregister();
                    }

                    @Override
                    public void onResponse(Call<TVGenres> call, Response<TVGenres> response) {
                        // A 401 on the first try stores index 0. On the repeat after renewal,
                        // retryIndex is still 0, so a second 401 goes to the last branch. Either
                        // way the local event reports failure, which onMessageEvent turns into a
                        // session check on a first try or a forwarded failure on a repeat.
                        if (response.code() == 401 && !isRetryIndex(0)) {
                            setRetryIndex(0);
                            register();
                            EventBus.getDefault().post(
                                new MessageEvent(
                                    "TVGenres query local",
                                    "Unauthorized",
                                    false,
                                    response.code()
                                )
                            );
                        } else if (response.code() == 200){
                            // The models are filled before the event goes out, so subscribers that
                            // react to it find the data in place. Channels are sorted into these
                            // genres, so they are fetched only once the genres are in.
                            TVGenres.init(response.body());
                            fetchChannels();
                            register();
                            EventBus.getDefault().post(
                                new MessageEvent(
                                    "TVGenres query local",
                                    "Have genres",
                                    true,
                                    response.code()
                                )
                            );
                        } else {
                            register();
                            EventBus.getDefault().post(
                                new MessageEvent(
                                    "TVGenres query local",
                                    "Trouble communicating with the server",
                                    false,
                                    response.code()
                                )
                            );
                        }
                    }
                }
            );
    }

    /**
     * Called only from fetchGenres on a 200, so the channel list always follows a fresh genre
     * list. Every failure path posts a failed local event, which leads to a session check. Its
     * repeat uses index 1 and therefore restarts from genres.
     */
    private void fetchChannels() {
        ILiveChannelsApi.retrofit
            .create(ILiveChannelsApi.class)
            .getTVChannels(StalkerInfo.getInstance().getUserId(), "Bearer " + StalkerInfo.getInstance().getToken())
            .enqueue(
                new Callback<TVChannels>() {
                    @Override
                    public void onFailure(Call<TVChannels> call, Throwable t) {
                        register();
                        EventBus.getDefault().post(
                            new MessageEvent(
                                "Channels query local",
                                "Failed in getting the list of channels: + " + t.getMessage(),
                                false,
                                0
                            )
                        );
                    }

                    @Override
                    public void onResponse(Call<TVChannels> call, Response<TVChannels> response) {
                        if (response.code() == 401 && !isRetryIndex(1)) {
                            setRetryIndex(1);
                            register();
                            EventBus.getDefault().post(
                                new MessageEvent(
                                    "Channels query local",
                                    "Unauthorized",
                                    false,
                                    response.code()
                                )
                            );
                        } else if (response.code() == 200) {
                            TVChannels.init(response.body());
                            register();
                            EventBus.getDefault().post(
                                new MessageEvent(
                                    "Channels query local",
                                    "",
                                    true,
                                    response.code()
                                )
                            );
                        } else {
                            register();
                            EventBus.getDefault().post(
                                new MessageEvent(
                                    "Channels query local",
                                    "Trouble communicating with the server",
                                    false,
                                    response.code()
                                )
                            );
                        }
                    }
                }
            );
    }

    /**
     * Genres first, then channels; each posts its own local event. A retry of either one repeats
     * both.
     */
    public void fetchLocalData() {
        this.fetchGenres();
    }

    /**
     * Asks for the stream link of DemoApplication's current channel, read when the request is
     * built. On a 200 the body's results value becomes the event message and is forwarded
     * unchanged. The forwarded name is "Channel Link query" with a capital L, so subscribers must
     * match that spelling.
     */
    public void fetchChannelLink() {
        ILiveChannelsApi.retrofit
            .create(ILiveChannelsApi.class)
            .getChannelLink(StalkerInfo.getInstance().getUserId(), String.valueOf(DemoApplication.getCurrentChannel().getId()), "Bearer " + StalkerInfo.getInstance().getToken())
            .enqueue(
                    new Callback<TVChannelLink>() {
                        @Override
                        public void onFailure(Call<TVChannelLink> call, Throwable t) {
                            register();
                            EventBus.getDefault().post(
                                new MessageEvent(
                                    "Channel link query local",
                                    t.getMessage(),
                                    false,
                                    0
                                )
                            );
                        }

                        @Override
                        public void onResponse(Call<TVChannelLink> call, Response<TVChannelLink> response) {
                            // Worked example: a 401 arrives with retryIndex -1, so index 2 is
                            // stored and a failed local event goes out. onMessageEvent resets the
                            // index to -1, re-registers, stores 2 again and starts the session
                            // check. When "User status query" succeeds, fetchChannelLink runs once
                            // more with repeated set, and whatever that run reports is forwarded.
                            if (response.code() == 401 && !isRetryIndex(2)) {
                                setRetryIndex(2);
                                register();
                                EventBus.getDefault().post(
                                    new MessageEvent(
                                        "Channel link query local",
                                        "Unauthorized",
                                        false,
                                        response.code()
                                    )
                                );
                            } else if (response.code() == 200) {
                                register();
                                EventBus.getDefault().post(
                                    new MessageEvent(
                                        "Channel link query local",
                                        response.body().getResults(),
                                        true,
                                        response.code()
                                    )
                                );
                            } else {
                                register();
                                EventBus.getDefault().post(
                                    new MessageEvent(
                                        "Channel link query local",
                                        "Trouble communicating with the server",
                                        false,
                                        response.code()
                                    )
                                );
                            }
                        }
                    }
            );
    }

    /**
     * Requests the current channel's guide between TimeFormatter's interval start and end, sent as
     * the from and to values. Unlike the other local events, onMessageEvent always forwards
     * "Channel EPGV3 query local" and never starts a session check from it. The 401 branch here
     * therefore only sets retryIndex 3 and reloadPending.
     */
    public void fetchEpgForInterval() {
        final TVChannel channel = DemoApplication.getCurrentChannel();
        ILiveChannelsApi.retrofit
            .create(ILiveChannelsApi.class)
            .getChannelsEPGForInterval(
                    StalkerInfo.getInstance().getUserId(),
                    String.valueOf(channel.getId()),
                    TimeFormatter.getIntervalStart(),
                    TimeFormatter.getIntervalEnd(),
                    "Bearer " + StalkerInfo.getInstance().getToken()
            )
            .enqueue(
                    new Callback<EPGResponseV2>() {
                        @Override
                        public void onFailure(Call<EPGResponseV2> call, Throwable t) {
                            register();
                            EventBus.getDefault().post(
                                new MessageEvent(
                                    "Channel EPGV3 query local",
                                    t.getMessage(),
                                    false,
                                    0
                                )
                            );
                        }

                        @Override
                        public void onResponse(Call<EPGResponseV2> call, Response<EPGResponseV2> response) {
                            if (response.code() == 401 && !isRetryIndex(3)) {
                                setRetryIndex(3);
                                register();
                                EventBus.getDefault().post(
                                    new MessageEvent(
                                        "Channel EPGV3 query local",
                                        "Unauthorized",
                                        false,
                                        response.code()
                                    )
                                );
                            } else if (response.code() == 200){
                                // The list is stored on the channel it was asked for, even if
                                // another channel is current by the time the response arrives.
                                channel.setFullEPG(
                                    response.body().getResults()
                                );
                                register();
                                EventBus.getDefault().post(
                                    new MessageEvent(
                                        "Channel EPGV3 query local",
                                        "Have EPGV2 list",
                                        true,
                                        response.code()
                                    )
                                );
                            } else {
                                register();
                                EventBus.getDefault().post(
                                    new MessageEvent(
                                        "Channel EPGV3 query local",
                                        "Trouble communicating with the server",
                                        false,
                                        response.code()
                                    )
                                );
                            }
                        }
                    }
            );
    }

    /**
     * Runs on the main thread for every MessageEvent while this object is registered, including
     * events other code posts. Any non-200 status from the three session-check queries logs out
     * first. Events whose name is not in the list below are ignored. Every other event, except the
     * successful version and token replies, ends the subscription, and then the switch decides
     * whether to forward a local result or ask for a new session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ((event.getFromQuery().equals("Server version query") || event.getFromQuery().equals("Access token query") || event.getFromQuery().equals("User status query"))
                && event.getStatusCode() != 200){
            this.logout();
        }
        // The session check's first two steps come before its "User status query" reply, so this
        // object stays registered through them.
        if (event.isSuccess() && (event.getFromQuery().equals("Server version query") || event.getFromQuery().equals("Access token query")))
            return;
        // Other senders' events (a row's guide, a ping's answer, the movie requests' replies) leave
        // it registered too.
        if (!Arrays.asList("Server version query", "Access token query", "User status query", "TVGenres query local",
                "Channels query local", "Channel link query local", "Channel EPGV3 query local").contains(event.getFromQuery()))
            return;
        // Unregistering before any new request keeps the cycle one-shot. Each branch that needs
        // the next event registers again itself.
        this.unregister();
        switch (event.getFromQuery()){
            // Acts only while a repeat is pending. Otherwise the status reply just ends the
            // subscription.
            case "User status query":
                // Session renewed: repeat the request that failed with 401
                if (LiveChannelsApi.reloadPending && event.isSuccess()) {
                    LiveChannelsApi.reloadPending = false;
                    // Marks this instance so the failure of the repeat is forwarded. The shown
                    // code never clears the flag, so every later failure handled by this object is
                    // forwarded too.
                    this.repeated = true;
                    if (event.isSuccess()) {
                        // Indexes 0 and 1 both restart with fetchLocalData, so a channels failure
                        // also reloads genres. Any other value, including -1, repeats nothing.
                        switch (LiveChannelsApi.retryIndex) {
                            case 0: this.fetchLocalData();
                                break;
                            case 1: this.fetchLocalData();
                                break;
                            case 2: this.fetchChannelLink();
                                break;
                            case 3: this.fetchEpgForInterval();
                                break;
                        }
                    } else {
                        logout();
                    }
                }
                break;
            // Resetting the index first means a later 401 for the same request counts as a first
            // one again. A success, or any result once repeated is set, is forwarded under the
            // name without " local".
            case "TVGenres query local":
                setRetryIndex(-1);
                // Example: a first 500 posts a failed local event with repeated false, so even a
                // non-401 error leads to a session check. After the repeat, a second 500 arrives
                // with repeated true and is forwarded as a failed "TVGenres query" with code 500.
                if (event.isSuccess() || this.repeated) {
                    EventBus.getDefault().post(
                        new MessageEvent(
                            "TVGenres query",
                            event.getMessage(),
                            event.isSuccess(),
                            event.getStatusCode()
                        )
                    );
                } else {
                    // The object was unregistered above, so it re-registers before
                    // startServerCheck to catch the check's replies. Storing index 0 afterwards
                    // raises reloadPending again.
                    this.register();
                    setRetryIndex(0);
                    StalkerAccessApi.startServerCheck();
                }
                break;
            // Same pattern as genres, with index 1 and the forwarded name "Channels query".
            case "Channels query local":
                setRetryIndex(-1);
                if (event.isSuccess() || this.repeated) {
                    EventBus.getDefault().post(
                        new MessageEvent(
                            "Channels query",
                            event.getMessage(),
                            event.isSuccess(),
                            event.getStatusCode()
                        )
                    );
                } else {
                    this.register();
                    setRetryIndex(1);
                    StalkerAccessApi.startServerCheck();
                }
                break;
            // Same pattern with index 2; the session check's success later calls fetchChannelLink
            // again.
            case "Channel link query local":
                setRetryIndex(-1);
                if (event.isSuccess() || this.repeated) {
                    EventBus.getDefault().post(
                            new MessageEvent(
                                    "Channel Link query",
                                    event.getMessage(),
                                    event.isSuccess(),
                                    event.getStatusCode()
                            )
                    );
                } else {
                    this.register();
                    setRetryIndex(2);
                    StalkerAccessApi.startServerCheck();
                }
                break;
            // Forwarded whatever its outcome. Control then falls into default, which only breaks.
            case "Channel EPGV3 query local":
                setRetryIndex(-1);
                EventBus.getDefault().post(
                        new MessageEvent(
                                "Channel EPGV3 query",
                                event.getMessage(),
                                event.isSuccess(),
                                event.getStatusCode()
                        )
                );
            default:
                break;
        }
    }

    /**
     * Retrofit endpoints. The retrofit field is built once, when the interface is first used, with
     * the base URL from the stalker_server string resource, so DemoApplication's context must
     * already be available at that point.
     */
    public interface ILiveChannelsApi {

        /**
         * Retrofit consults converter factories in the order they are added, so
         * JsonConverterFactory gets the first chance at each body type and Gson handles whatever
         * it declines.
         */
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(DemoApplication.getAppContext().getString(R.string.stalker_server))
                .addConverterFactory(new JsonConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        /**
         * Sends ch_id in the form body. The user id fills the path, and the token arrives already
         * prefixed with "Bearer " by the callers.
         */
        @Headers({ "Accept: application/json", "Content-Type: application/x-www-form-urlencoded" })
        @FormUrlEncoded
        @POST("/stalker_portal/api/v2/users/{user}/tv-favorites/")
        Call<FavoriteV2Response> postFavorite(
            @Path("user") String userId,
            @Field("ch_id") Integer channelId,
            @Header("Authorization") String authCode
        );

        /**
         * Form PUT of the channelId and favorite fields to the v3 channel path. The reply is read
         * as a String rather than a model.
         */
        @Headers({ "Accept: application/json", "Content-Type: application/x-www-form-urlencoded" })
        @FormUrlEncoded
        @PUT("/stalker_portal/api/v3/users/{user}/tv-channels/{channel_no}")
        Call<String> putFavoriteV3(
                @Path("user") String userId,
                @Path("channel_no") String channelId,
                @Field("channelId") String channel,
                @Field("favorite") String operation,
                @Header("Authorization") String authCode
        );

        /**
         * Unlike postFavorite, the channel id travels in the path rather than in a form field.
         */
        @Headers({ "Accept: application/json", "Content-Type: application/x-www-form-urlencoded" })
        @DELETE("/stalker_portal/api/v2/users/{user}/tv-favorites/{ch}")
        Call<FavoriteV2Response> deleteFavorite(
            @Path("user") String userId,
            @Path("ch") Integer channelId,
            @Header("Authorization") String authCode
        );

        /**
         * Every path here starts with "/", which Retrofit resolves against the host root of the
         * base URL, so any path part of the base URL is dropped.
         */
        @Headers("Accept: application/json")
        @GET("/stalker_portal/api/v2/users/{user}/tv-genres/")
        Call<TVGenres> getGenres(
            @Path("user") String userId,
            @Header("Authorization") String authCode
        );

        @Headers("Accept: application/json")
        @GET("/stalker_portal/api/v2/users/{user}/tv-channels/")
        Call<TVChannels> getTVChannels(
            @Path("user") String userId,
            @Header("Authorization") String authCode
        );

        @Headers("Accept: application/json")
        @GET("/stalker_portal/api/v2/users/{user}/tv-channels/{channel_no}/link")
        Call<TVChannelLink> getChannelLink(
                @Path("user") String userId,
                @Path("channel_no") String channel,
                @Header("Authorization") String authCode
        );

        /**
         * The fixed next=1 query is part of the path string, so it is sent with every call.
         */
        @Headers("Accept: application/json")
        @GET("/stalker_portal/api/v2/users/{user}/tv-channels/{channel_no}/epg?next=1")
        Call<EPGResponseV2> getChannelsEPG(
            @Path("user") String userId,
            @Path("channel_no") String channel,
            @Header("Authorization") String authCode
        );

        /**
         * Retrofit appends from and to as query parameters after the literal "?", and it leaves
         * out either one when it is null.
         */
        @Headers("Accept: application/json")
        @GET("/stalker_portal/api/v2/users/{user}/tv-channels/{channel_no}/epg?")
        Call<EPGResponseV2> getChannelsEPGForInterval(
                @Path("user") String userId,
                @Path("channel_no") String channel,
                @Query("from") Long from,
                @Query("to") Long to,
                @Header("Authorization") String authCode
        );
    }
}
