/*
 * Verifies the portal in three chained steps: first the server version, then an access token and
 * user id, then the user's account status. Each step reports a MessageEvent named after it and
 * starts the next step only on success, so a step that fails or posts nothing ends the chain.
 * MoviesApi waits for the last step's User status query before repeating a request. The token and
 * user id that fetchAccessToken writes into StalkerInfo are read by checkUserAccess and
 * pingActiveSession, while the ping and the app status fetch run on their own, outside the chain.
 */
package com.google.android.exoplayer2.demo.retrofit;

import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.DemoApplication;
import com.google.android.exoplayer2.demo.model.AppStatus;
import com.google.android.exoplayer2.demo.model.ClientStatusV2;
import com.google.android.exoplayer2.demo.model.MessageEvent;
import com.google.android.exoplayer2.demo.model.StalkerInfo;
import com.google.android.exoplayer2.demo.model.TokenAndId;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public class StalkerAccessApi {

    /**
     * Listeners receive at most one event per step, in order: Server version query, then Access
     * token query, then User status query.
     */
    public static void startServerCheck() {
        checkServerVersion();
    }

    private interface IStalkerAccessApi {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(DemoApplication.getAppContext().getString(R.string.stalker_server))
                .addConverterFactory(new JsonConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        @GET("/stalker_portal/c/version.js")
        Call<String> getIfValidServerVersion();

        /**
         * Sends a form-encoded password grant; fetchAccessToken reads the user id, access token
         * and refresh token from the reply.
         */
        @POST("/stalker_portal/auth/token")
        @FormUrlEncoded
        Call<TokenAndId> postToGetTokenAndUserId(
                @Field("grant_type") String grantType,
                @Field("password") String password,
                @Field("username") String username);

        @GET("/stalker_portal/api/v2/users/{user}/")
        @Headers({"Accept: application/json"})
        Call<ClientStatusV2> getIfUserHasAccess(@Path("user") String userId
                , @Header("Authorization") String accessToken);

        @GET("/stalker_portal/api/v2/users/{user}/ping")
        Call<String> pingServerToCheckActiveSession(@Path("user") String userId
                , @Header("Authorization") String accessToken);

        @GET
        Call<AppStatus> getAppStatusFlag(@Url String url);

    }

    /**
     * Fetches a status document from a fixed address outside the portal and stores it with
     * AppStatus.init only on a 200 code; other codes and network failures are ignored.
     */
    public static void checkAppStatus() {
        IStalkerAccessApi.retrofit.create(IStalkerAccessApi.class)
                .getAppStatusFlag("https://status.example/app/status.json").enqueue(new Callback<AppStatus>() {
            @Override
            public void onResponse(Call<AppStatus> call, Response<AppStatus> response) {
                if (response.code() == 200) {
                    AppStatus.init(response.body());
                }
            }

            @Override
            public void onFailure(Call<AppStatus> call, Throwable t) {
            }
        });
    }

    /**
     * Check that the server reports at least version 5.0
     *
     * @param version    String of the server version
     * @param statusCode HTTP status code passed on with failure events
     * @return boolean
     */
    private static boolean isServerVersionValid(String version, int statusCode){
        boolean toReturn = true;
        Float versionNumber = null;

        //Perform server version check
        try {
            // Takes the text from the first quote up to the last dot, so only major and minor are
            // compared. For example, ver = '5.3.1'; gives 5.3 and passes, while '4.9.2' gives 4.9
            // and fails. A body without a quote or a dot, or whose cut is not a number, throws
            // inside the try and is reported as invalid. A body of 4 characters or fewer leaves
            // versionNumber null and is reported as too old.
            if (version.length() > 4) {
                versionNumber = Float.parseFloat(version.substring(version.indexOf("'"), version.lastIndexOf(".")).replaceAll("'", ""));
            }
        } catch (Exception ex) {
            //Error here means bad response
            EventBus.getDefault().post(new MessageEvent("Server version query", "Invalid response from server: " + version, false, statusCode));
            return false;
        }

        // The comparison is inclusive, so exactly 5.0 passes; a failure posts the raw body
        // together with the message.
        if (versionNumber != null && versionNumber >= 5) {
            //This is the valid behaviour.
            toReturn = true;
        } else {
            EventBus.getDefault().post(new MessageEvent("Server version query"
                    , "Server must use at least STALKER v5.0\nPlease contact your provider\n" + version, false, statusCode));
            toReturn = false;
        }

        return toReturn;
    }

    /**
     * Ping the server to check if there is active session
     */
    public static void pingActiveSession() {
        // Any HTTP reply, even an error status, is posted with success set to true and its own
        // code. Retrofit gives a null body for error statuses, so the message is then null. Only a
        // network failure posts false, with code 0.
        IStalkerAccessApi.retrofit.create(IStalkerAccessApi.class).pingServerToCheckActiveSession(StalkerInfo.getInstance().getUserId()
                , "Bearer " + StalkerInfo.getInstance().getToken()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                EventBus.getDefault().post(new MessageEvent("Active session query", response.body(), true, response.code()));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                EventBus.getDefault().post(new MessageEvent("Active session query", t.getMessage(), false, 0));
            }
        });
    }

    /**
     * Checks the server version and, if valid, requests an access token.
     */
    private static void checkServerVersion() {
        IStalkerAccessApi.retrofit.create(IStalkerAccessApi.class).getIfValidServerVersion().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An empty body, or none as on an error status, is posted as a failure and ends the
                // chain without fetching a token.
                if (response.body() == null || response.body().isEmpty()) {
                    EventBus.getDefault().post(new MessageEvent("Server version query"
                            , "Invalid response from server", false, response.code()));
                } else if (isServerVersionValid(response.body(), response.code())) {
                    EventBus.getDefault().post(new MessageEvent("Server version query"
                            , "We have a valid server", true, response.code()));

                    fetchAccessToken();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                EventBus.getDefault().post(new MessageEvent("Server version query", t.getMessage(), false, 0));
            }
        });
    }

    /**
     * Get the Access token and User ID from server.
     */
    private static void fetchAccessToken() {
        IStalkerAccessApi.retrofit.create(IStalkerAccessApi.class)
                .postToGetTokenAndUserId("password"
                        , StalkerInfo.getInstance().getPassword(), StalkerInfo.getInstance().getUsername()).enqueue(new Callback<TokenAndId>() {
            @Override
            public void onResponse(Call<TokenAndId> call, Response<TokenAndId> response) {
                if (response.code() >= 200 && response.code() <= 299) {
                    if (response.body().getUserId() != null) {
                        // A 2xx reply other than 200 that carries a user id posts nothing and ends
                        // the chain.
                        if (response.code() == 200) {
                            // The id and both tokens are written before the success event is
                            // posted, so listeners and checkUserAccess use the new token.
                            StalkerInfo.getInstance().setUserId(String.valueOf(response.body().getUserId()));
                            StalkerInfo.getInstance().setToken(response.body().getAccessToken());
                            StalkerInfo.getInstance().setRefreshToken(response.body().getRefreshToken());

                            EventBus.getDefault().post(new MessageEvent("Access token query", "We have token and userId", true, response.code()));

                            checkUserAccess();
                        }
                    } else {
                        //Account has expired
                        EventBus.getDefault().post(new MessageEvent("Access token query", "Your account has expired", false, response.code()));
                    }
                } else {
                    EventBus.getDefault().post(new MessageEvent("Access token query", "Invalid response from server", false, response.code()));
                }
            }

            @Override
            public void onFailure(Call<TokenAndId> call, Throwable t) {
                EventBus.getDefault().post(new MessageEvent("Access token query", "Could not connect to server: \n" + t.getMessage(), false, 0));
            }
        });
    }

    /**
     * A 2xx reply whose status is ok, in any letter case, posts success. A 2xx reply with another
     * status or no body posts nothing, so a waiting MoviesApi never gets its User status query.
     * Non-2xx replies post a failure with their code and network failures post one with code 0;
     * MoviesApi's onMessageEvent logs out on both.
     */
    private static void checkUserAccess() {
        IStalkerAccessApi.retrofit.create(IStalkerAccessApi.class).getIfUserHasAccess(StalkerInfo.getInstance().getUserId()
                , "Bearer " + StalkerInfo.getInstance().getToken()).enqueue(new Callback<ClientStatusV2>() {
            @Override
            public void onResponse(Call<ClientStatusV2> call, Response<ClientStatusV2> response) {
                if (response.code() >= 200 && response.code() <= 299) {
                    if (response.body() != null && response.body().getStatus().toLowerCase().equals("ok")) {
                        EventBus.getDefault().post(new MessageEvent("User status query", "Account is enabled", true, response.code()));
                    }
                } else {
                    EventBus.getDefault().post(new MessageEvent("User status query"
                            , "You are not allowed to access the server\nPlease contact your provider", false, response.code()));
                }
            }

            @Override
            public void onFailure(Call<ClientStatusV2> call, Throwable t) {
                EventBus.getDefault().post(new MessageEvent("User status query", "Could not connect to server: \n" + t.getMessage(), false, 0));
            }
        });
    }
}
