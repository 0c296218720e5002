/*
 * Fetches movie categories, movie pages, search results and playback links from the portal and
 * reports each outcome to the UI as a MessageEvent. Each request callback first posts a local
 * event to its own instance; onMessageEvent then either forwards it under a public name or, on
 * failure, starts StalkerAccessApi's server, token and user check and waits for that check's User
 * status query before repeating the request. The retry type, search flag, paging map and
 * pending-check flag are static, so every instance shares one view of the request in progress.
 * Paging uses 50-item pages and stops for a category once a non-empty page comes back short.
 */
package com.google.android.exoplayer2.demo.retrofit;

import android.content.Intent;
import android.util.Log;

import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.DemoApplication;
import com.google.android.exoplayer2.demo.LoginActivity;
import com.google.android.exoplayer2.demo.model.FavoriteV2Response;
import com.google.android.exoplayer2.demo.model.MessageEvent;
import com.google.android.exoplayer2.demo.model.MovieGenresV3Response;
import com.google.android.exoplayer2.demo.model.MovieResponseV2;
import com.google.android.exoplayer2.demo.model.MoviesCategoriesV2Response;
import com.google.android.exoplayer2.demo.model.MoviesResponse;
import com.google.android.exoplayer2.demo.model.StalkerInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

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
import retrofit2.http.Url;

/**
 * Loads movie categories, pages and links. On a 401 it runs the server, token and user check, then
 * repeats the failed request chosen by retryType; a failure of the repeat is passed on. All state
 * but the repeat flag is static and shared by every instance. Only an instance that has just posted
 * a local event stays subscribed to receive it.
 */
public class MoviesApi {

    private static final String TAG = "MovieAPI";

    //Categories mapped to whether more movies can still be loaded for them
    private static Map<String, Boolean> categoryFirstLoad = new HashMap<>(1);

    /**
     * True from the moment any retry type other than -1 is set until a successful User status
     * query arrives. While it is true, local events leave this instance subscribed so it still
     * receives that query.
     */
    private static boolean waitingForStatus = false;

    /**
     * Set by searchMovies and cleared by resetSearchState on the next category load. A failed
     * movies event that arrives while it is set is repeated as a search (type 1) instead of a feed
     * reload (type 0).
     */
    private static boolean searchPending = false;

    private static volatile int queryState = 0;

    //0 - movie feed reload
    //1 - search movies
    //2 - movie category reload
    //3 - movie link fetch
    private static int retryType = 14;

    /**
     * The last text passed to searchMovies, kept so a type 1 repeat can run it again. A null or
     * empty value means the search is not repeated.
     */
    private static String searchQuery;

    private int batchOffset = 0;

    /**
     * Set on the instance whose successful User status query repeats a request, so a failure of
     * the repeat goes to the listeners instead of starting the check again.
     */
    private boolean repeated;

    /**
     * Declares the Retrofit endpoints. Every call except getMovieLink sends the caller-supplied
     * token in the Authorization header; getMovieLink fetches a full URL as is.
     */
    public interface IMoviesApi {

        /**
         * Built once, when the interface is first used, with the base URL from the stalker_server
         * string resource. Retrofit tries converter factories in the order they are added, so
         * JsonConverterFactory is asked before Gson for each type.
         */
        Retrofit retrofit = new Retrofit.Builder().baseUrl(DemoApplication.getAppContext().getString(R.string.stalker_server))
                .addConverterFactory(new JsonConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        @Headers({"Accept: application/json"})
        @GET("/stalker_portal/api/v2/users/{user}/video-categories")
        Call<MoviesCategoriesV2Response> getMoviesCategoriesFromV2(@Path("user") String userId
                , @Header("Authorization") String accessToken);

        /**
         * This path has no leading slash, so Retrofit resolves it relative to the base URL's path,
         * while the paths that start with a slash are resolved from the host root.
         */
        @Headers({"Accept: application/json"})
        @GET("stalker_portal/api/v2/users/{user}/video/")
        Call<MovieResponseV2> getFilteredMoviesFromV2(@Path("user") String userId
                , @Query("offset") int offset, @Query("limit") Integer limit, @Query("sortby_desc") String sortbyASC, @Query("mark") String mark
                                                      , @Header("Authorization") String accessToken);


        @Headers({"Accept: application/json"})
        @GET("stalker_portal/api/v2/video-categories/{video_category}/video")
        Call<MovieResponseV2> getMoviesFromSpecificCategoryFromV2(@Path("video_category") String category
                , @Query("offset") int offset, @Query("limit") Integer limit, @Query("sortby_desc") String sortbyASC
                                        , @Header("Authorization") String accessToken);

        /**
         * q carries the search text; here limit comes before offset in the argument list, the
         * reverse of the paging calls.
         */
        @Headers({"Accept: application/json"})
        @GET("/stalker_portal/api/v2/users/{user}/video")
        Call<MovieResponseV2> getQueriedMoviesFromV2(@Path("user") String userId,
                                                    @Query("q") String search, @Query("limit") int limit, @Query("offset") int offset
                , @Header("Authorization") String accessToken);

        @Headers({"Accept: application/json"})
        @GET("/stalker_portal/api/v2/users/{user}/movie-categories")
        Call<MovieGenresV3Response> getMovieCategoriesFromV2(@Path("user") String userId
                , @Header("Authorization") String accessToken);

        @GET
        Call<String> getMovieLink(@Url String url);

        @POST("/stalker_portal/api/v2/users/{user}/video-favorites/")
        @FormUrlEncoded
        @Headers({"Accept: application/json", "Content-Type: application/x-www-form-urlencoded"})
        Call<FavoriteV2Response> postFavoriteOnV2(@Path("user") String userId
                , @Field("video_id") String movieId, @Header("Authorization") String accessToken);

        @DELETE("/stalker_portal/api/v2/users/{user}/video-favorites/{movie_id}")
        @Headers({"Accept: application/json", "Content-Type: application/x-www-form-urlencoded"})
        Call<FavoriteV2Response> deleteFavoriteOnV2(@Path("user") String userId
                , @Path("movie_id") String movieId, @Header("Authorization") String accessToken);

        @GET("/stalker_portal/api/v3/users/{user}/movies")
        @Headers({"Accept: application/json"})
        Call<MoviesResponse> getAllMovies(@Path("user") String userId
                , @Header("Authorization") String accessToken);

        @PUT("/stalker_portal/api/v3/users/{user}/movies/{channel_no}")
        @FormUrlEncoded
        @Headers({"Accept: application/json", "Content-Type: application/x-www-form-urlencoded"})
        Call<String> putFavorite(@Path("user") String userId, @Path("channel_no") String movieId
        , @Field("favorite") String action, @Header("Authorization") String accessToken);

        @GET("/stalker_portal/api/v3/users/{user}/movies/")
        @Headers({"Accept: application/json"})
        Call<MoviesResponse> getFilteredMovies(@Path("user") String userId
                , @Query("sortby") String sort, @Query("categoryId") Integer category, @Query("favorite") boolean favorite
                , @Query("limit") int limit, @Query("offset") int offset, @Header("Authorization") String accessToken);

        @GET("/stalker_portal/api/v3/users/{user}/movies/")
        @Headers({"Accept: application/json"})
        Call<MoviesResponse> getQueryedMovies(@Path("user") String userId
                , @Query("sortby") String sort, @Query("search") String search, @Query("limit") int limit
                , @Query("offset") int offset, @Header("Authorization") String accessToken);

        /**
         * media_id goes in the query string, while type and current_session[] are sent as form
         * fields in the body.
         */
        @FormUrlEncoded
        @Headers({"Accept: application/json", "Content-Type: application/x-www-form-urlencoded"})
        @POST("/stalker_portal/api/v3/users/{user}/media-info")
        Call<String> postMediaInfo(
                @Path("user") String userId,
                @Field("type") String mediaType,
                @Query("media_id") long mediaId,
                @Field("current_session[]") String currentSession,
                @Header("Authorization") String accessToken);

    }


    /**
     * Loads the next page of the user's whole library or, when favorites is set, only the movies
     * marked favorite. Retrofit leaves out a query parameter whose value is null, so mark is sent
     * only for favorites. Its only caller, loadMoviesFromCategory, has already run
     * isFirstLoadOfCategory, so the check here finds the key and returns the stored flag without
     * resetting the model.
     */
    private void loadMoviesByFavorite(boolean favorites) {
        MoviesApi.resetSearchState();
        if (isFirstLoadOfCategory()) {

            String mark = null;
            if (favorites) {
                mark = "favorite";
            }

            // The offset is the movie count MovieResponseV2 currently holds and the limit is 50,
            // so each call after a stored page asks for the following slice, sorted through
            // sortby_desc by added.
            IMoviesApi.retrofit.create(IMoviesApi.class).getFilteredMoviesFromV2(StalkerInfo.getInstance().getUserId()
                    , MovieResponseV2.getCurrentMoviesCount(), 50
                    , "added", mark, "Bearer " + StalkerInfo.getInstance().getToken()).enqueue(new Callback<MovieResponseV2>() {
                @Override
                public void onResponse(Call<MovieResponseV2> call, Response<MovieResponseV2> response) {

                    // A 401 starts the check only when type 0 is not already pending. When the
                    // repeat runs, retryType still holds 0 unless another request changed it in
                    // the meantime, so a second 401 falls through to the last branch and is posted
                    // as a plain failure that gets forwarded.
                    if (response.code() == 401 && !isRetryType(0)) { //load movies
                        setRetryType(0);
                        registerEventBus();
                        EventBus.getDefault().post(new MessageEvent("Movies query local", "Unauthorized", false, response.code()));
                    } else if (response.code() == 200) {
                        MovieResponseV2.init(response.body());
                        // An empty page is posted as a success but leaves the category's flag
                        // true, so a later call still sends a request.
                        if (response.body().getResults().size() == 0) {
                            registerEventBus();
                            EventBus.getDefault().post(new MessageEvent("Movies query local", "No available movies", true, response.code()));
                        } else {
                            //Make sure it doesn't try to call for more data
                            //Since we had all the context then
                            if (response.body().getResults().size() < 50) {
                                // Example: a page of 37 results stores {genre=false}, so
                                // isFirstLoadOfCategory then returns false and later calls send no
                                // request; a full page of 50 keeps the flag true so the next page
                                // can load.
                                categoryFirstLoad.clear();
                                categoryFirstLoad.put(MoviesCategoriesV2Response.getCurrentMovieGenreName(), false);
                                registerEventBus();
                                EventBus.getDefault().post(new MessageEvent("Movies query local", "This are all the movies in category", true, response.code()));
                            } else {
                                registerEventBus();
                                EventBus.getDefault().post(new MessageEvent("Movies query local", "", true, response.code()));
                            }
                        }
                    } else {
                        registerEventBus();
                        EventBus.getDefault().post(new MessageEvent("Movies query local", "Trouble communicating with the server", false, response.code()));
                    }

                }

                @Override
                public void onFailure(Call<MovieResponseV2> call, Throwable t) {
                    // Network failures go straight to the listeners of Movies query, with no check.
                    Log.e(TAG, "Error when getting a new batch of movies: " + t.getMessage());
                    EventBus.getDefault().post(new MessageEvent("Movies query", "Could not connect to server: \n" + t.getMessage(), false, 0));
                }
            });
        }
    }

    /**
     * A value of -1 clears the pending type but leaves waitingForStatus unchanged; any other value
     * also marks a check as awaited, and only a successful User status query clears that. Example:
     * setRetryType(0) sets both fields, and a later setRetryType(-1) leaves waitingForStatus true.
     */
    private static void setRetryType(int retryType) {
        if (retryType != -1) {
            waitingForStatus = true;
        }
        MoviesApi.retryType = retryType;
    }

    public static boolean isSearching() {
        return searchPending;
    }

    private static boolean isRetryType(int type) {
        return MoviesApi.retryType == type;
    }

    /**
     * Receives both StalkerAccessApi's check events and this class's local events on the main
     * thread, and for each event decides whether to log out, forward it, repeat a request or start
     * the check.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent message) {
        // The logout decision rests on the status code, not the success flag. Any step that
        // reports a code other than 200, including 0 for a network failure, logs out; a failure
        // posted with code 200 does not.
        if (message.getFromQuery().equals("Server version query")
                || message.getFromQuery().equals("Access token query")
                || message.getFromQuery().equals("User status query")) {
            if (message.getStatusCode() != 200) {
                logoutAndGoToLogin();
            }
        }

        // Only the check's last step and this class's own local events unsubscribe this instance
        // first, so it still gets the User status query whatever else is posted meanwhile (a ping's
        // answer, the live TV requests' replies, the other reply of loadCurrentCategory while a
        // repeat waits for the check). Each branch that expects a follow-up event registers again
        // before starting the work that posts it.
        if (message.getFromQuery().equals("User status query") || !waitingForStatus && Arrays.asList(
                "Movie genres query local", "Movies query local", "Movie local link?").contains(message.getFromQuery()))
            unregisterEventBus();

        switch (message.getFromQuery()) {
            case "User status query":
                // Acts only when a retry type was set and the check succeeded. A failed User
                // status query has already logged out above if its code was not 200, and it leaves
                // waitingForStatus set.
                if (waitingForStatus && message.isSuccess()) {
                    waitingForStatus = false;
                    // Marks this instance so a failure of the repeat is forwarded instead of
                    // starting another check. Nothing resets it, so every later failure handled by
                    // this instance is forwarded as well.
                    repeated = true;
                    if (message.isSuccess()) {
                        // retryType still holds the type that was set when the check started, so
                        // the request that failed is the one repeated. Example: a search that got
                        // a 401 left type 1, so searchMovies runs again with the stored query.
                        switch (MoviesApi.retryType) {
                            case 0:
                                loadMoviesFromCategory(MoviesCategoriesV2Response.getCurrentMovieGenreName());
                                break;
                            case 1:
                                if (searchQuery != null && !searchQuery.isEmpty())
                                    searchMovies(searchQuery);
                                break;
                            case 2:
                                // Type 2 reloads both the category list and the current genre's
                                // movies.
                                loadCurrentCategory();
                                break;
                            case 3:
                                loadMovieLink();
                                break;
                        }

                    } else {
                        logoutAndGoToLogin();
                    }
                }
                break;
            case "Movie genres query local":
                // Its own pending type is cleared before forwarding; another request's pending type
                // stays for the check under way. On failure, type 2 is set again and the server
                // check restarts, with this instance registered to receive its User status query; a
                // failure of the repeat after that check is forwarded instead.
                if (isRetryType(2))
                    setRetryType(-1);
                if (message.isSuccess() || repeated) {
                    EventBus.getDefault().post(new MessageEvent("Movie genres query", message.getMessage(), message.isSuccess(), message.getStatusCode()));
                } else {
                    registerEventBus();
                    setRetryType(2);
                    StalkerAccessApi.startServerCheck();
                }
                break;
            case "Movies query local":
                // Follows the genres branch, but a failure sets retry type 1 while searching, else 0.
                if (isRetryType(0) || isRetryType(1))
                    setRetryType(-1);
                if (message.isSuccess() || repeated) {
                    EventBus.getDefault().post(new MessageEvent("Movies query", message.getMessage(), message.isSuccess(), message.getStatusCode()));
                } else {
                    registerEventBus();
                    setRetryType(searchPending ? 1 : 0);
                    StalkerAccessApi.startServerCheck();
                }
                break;
            case "Movie local link?":
                if (isRetryType(3))
                    setRetryType(-1);
                if (message.isSuccess() || repeated) {
                    EventBus.getDefault().post(new MessageEvent("Movie link?", message.getMessage(), message.isSuccess(), message.getStatusCode()));
                } else {
                    registerEventBus();
                    setRetryType(3);
                    StalkerAccessApi.startServerCheck();
                }
                break;
        }
    }

    /**
     * Each callback calls this right before posting its local event, because EventBus delivers
     * only to subscribers registered at the time of the post; that is how the event reaches this
     * same instance.
     */
    private void registerEventBus() {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
            //it was already registered, we good
        }
    }

    private void unregisterEventBus() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            //not registered
        }
    }

    /**
     * A 401 restarts the check only if retry type 2 is not already set. Other failures post a
     * failure event, which also restarts the check unless it is the repeat after one. Network
     * failures post nothing.
     */
    private void loadCategories() {
        // The user id and bearer token are read from StalkerInfo when the call is built, so after
        // a check the repeat uses whatever the token step stored.
        IMoviesApi.retrofit.create(IMoviesApi.class).getMoviesCategoriesFromV2(StalkerInfo.getInstance().getUserId()
                ,"Bearer " + StalkerInfo.getInstance().getToken()).enqueue(new Callback<MoviesCategoriesV2Response>() {
            @Override
            public void onResponse(Call<MoviesCategoriesV2Response> call, Response<MoviesCategoriesV2Response> response) {
                if (response.code() == 401 && !isRetryType(2)) { //Load categories
                    setRetryType(2);
                    registerEventBus();
                    EventBus.getDefault().post(new MessageEvent("Movie genres query local", "Unauthorized", false, response.code()));
                } else if (response.code() == 200) {
                    // The genres are stored before the success event is posted, so listeners of
                    // Movie genres query find them already in place.
                    MoviesCategoriesV2Response.init(response.body());
                    registerEventBus();
                    EventBus.getDefault().post(new MessageEvent("Movie genres query local", "Have genres", true, response.code()));
                } else {
                    registerEventBus();
                    EventBus.getDefault().post(new MessageEvent("Movie genres query local", "Trouble communicating with the server", false, response.code()));
                }
            }

            @Override
            public void onFailure(Call<MoviesCategoriesV2Response> call, Throwable t) {
            }
        });
    }

    /**
     * Leaving search mode re-enables paging for the kept category. Expects a single entry: its key
     * is kept with true and any others are dropped. An empty map (no category loaded yet) stays
     * empty.
     */
    private static void resetSearchState() {
        if (searchPending) {
            searchPending = false;
            //Repair the query references
            if (categoryFirstLoad != null && !categoryFirstLoad.isEmpty()) {
                // Example: after a search, {Action=false} becomes {Action=true}, so the next
                // loadMoviesFromCategory for Action requests a page again.
                String catName = (String) categoryFirstLoad.keySet().toArray()[0];
                categoryFirstLoad.clear();
                categoryFirstLoad.put(catName, true);
            }
            MoviesCategoriesV2Response.setFirstTimeWeShowThisCategory(true);
        }
    }

    /**
     * Checks the current genre name from MoviesCategoriesV2Response, not any argument. A known key
     * returns its stored flag. An unknown key replaces the whole map with {name=true}, resets
     * MovieResponseV2's model and returns true. Example: with {Action=false}, Action gives false
     * and no request is sent, while Drama gives {Drama=true}, a model reset and true.
     */
    private static boolean isFirstLoadOfCategory() {
        boolean toReturn = true;

        if (categoryFirstLoad != null
                && categoryFirstLoad.keySet().contains(MoviesCategoriesV2Response.getCurrentMovieGenreName())) { //Do we have the key?
            toReturn = categoryFirstLoad.get(MoviesCategoriesV2Response.getCurrentMovieGenreName());
        } else {
            //If we have a different key but not the one we need
            //reset the list
            if (categoryFirstLoad.size() > 0) {
                categoryFirstLoad.clear();
            }
            categoryFirstLoad.put(MoviesCategoriesV2Response.getCurrentMovieGenreName(), true);
            toReturn = true;

            //Resetting the models to make sure we don't call a new page of the same category
            MovieResponseV2.resetModel();
        }

        return toReturn;
    }

    /**
     * Unsubscribes first so this instance handles no further events, marks the user as logged out,
     * resets the app's models, then opens LoginActivity. FLAG_ACTIVITY_NEW_TASK is required
     * because the activity is started from the application context rather than from an Activity.
     */
    private void logoutAndGoToLogin() {
        unregisterEventBus();
        StalkerInfo.getInstance().setLoggedIn(false);
        DemoApplication.resetModels();
        Intent loginIntent = new Intent(DemoApplication.getAppContext(), LoginActivity.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        DemoApplication.getAppContext().startActivity(loginIntent);
    }

    /**
     * Starts the category list and the current genre's movies at the same time. Their replies can
     * arrive in either order and share the single retryType, so a 401 on one can overwrite the
     * type set by the other.
     */
    public void loadCurrentCategory() {
        loadCategories();
        loadMoviesFromCategory(MoviesCategoriesV2Response.getCurrentMovieGenreName());
    }

    /**
     * ALL_MOVIES and FAVORITE_MOVIES go to loadMoviesByFavorite; any other value is turned into a
     * genre id for the category endpoint. Paging state is keyed by the current genre name, not by
     * the category argument.
     */
    public void loadMoviesFromCategory(String category) {
        MoviesApi.resetSearchState();

        if (isFirstLoadOfCategory()) {
            if (category != null) {
                if (category.equals(MoviesCategoriesV2Response.ALL_MOVIES)) {
                    loadMoviesByFavorite(false);
                    return;
                } else if (category.equals(MoviesCategoriesV2Response.FAVORITE_MOVIES)) {
                    loadMoviesByFavorite(true);
                    return;
                }
            }

            IMoviesApi.retrofit.create(IMoviesApi.class)
                    .getMoviesFromSpecificCategoryFromV2(MoviesCategoriesV2Response.getMoviegenreId(category)
                            , MovieResponseV2.getCurrentMoviesCount(), 50, "added"
                            , "Bearer " + StalkerInfo.getInstance().getToken())
                    .enqueue(new Callback<MovieResponseV2>() {
                        // Handles the reply with the same codes, page-size rules and events as
                        // loadMoviesByFavorite's callback.
                        @Override
                        public void onResponse(Call<MovieResponseV2> call, Response<MovieResponseV2> response) {
                            if (response.code() == 401 && !isRetryType(0)) { //Load movies
                                setRetryType(0);
                                registerEventBus();
                                EventBus.getDefault().post(new MessageEvent("Movies query local", "Unauthorized", false, response.code()));
                            } else if (response.code() == 200) {
                                Log.e(TAG,"And we got a new batch of movies");

                                MovieResponseV2.init(response.body());
                                if (response.body().getResults().size() == 0) { //empty
                                    registerEventBus();
                                    EventBus.getDefault().post(new MessageEvent("Movies query local", "No available movies", true, response.code()));
                                } else {
                                    //Make sure it doesn't try to call for more data
                                    //Since we had all the context then
                                    if (response.body().getResults().size() < 50) {
                                        categoryFirstLoad.clear();
                                        categoryFirstLoad.put(MoviesCategoriesV2Response.getCurrentMovieGenreName(), false);
                                        registerEventBus();
                                        EventBus.getDefault().post(new MessageEvent("Movies query local", "This are all the movies in category", true, response.code()));
                                    } else {
                                        registerEventBus();
                                        EventBus.getDefault().post(new MessageEvent("Movies query local", "", true, response.code()));
                                    }
                                }
                            } else {
                                registerEventBus();
                                EventBus.getDefault().post(new MessageEvent("Movies query local", "Trouble communicating with the server", false, response.code()));
                            }
                        }

                        @Override
                        public void onFailure(Call<MovieResponseV2> call, Throwable t) {
                            Log.e(TAG, "Error when getting a new batch of movies: " + t.getMessage());
                            EventBus.getDefault().post(new MessageEvent("Movies query", "Could not connect to server: \n" + t.getMessage(), false, 0));
                        }
                    });
        }
    }

    /**
     * Resolves the playback address of DemoApplication's current movie. Any 2xx code counts as
     * success, and the body is ignored.
     */
    public void loadMovieLink() {
        IMoviesApi.retrofit.create(IMoviesApi.class).getMovieLink(DemoApplication.getCurrentMovie().getUrl()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 401 && !isRetryType(3)) { //Load movie link
                    setRetryType(3);
                    registerEventBus();
                    EventBus.getDefault().post(new MessageEvent("Movie local link?", "Unauthorized", false, response.code()));
                } else if (response.code() >= 200 && response.code() <= 299) {
                    registerEventBus();

                    //Passes on the URL of the final request
                    EventBus.getDefault().post(new MessageEvent("Movie local link?", response.raw().request().url().toString(), true, response.code()));

                } else {
                    registerEventBus();
                    EventBus.getDefault().post(new MessageEvent("Movie local link?", "Trouble communicating with the server", false, response.code()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Unlike the other requests, a network failure here also goes through the local
                // event, so it too triggers one check and one repeat before it reaches listeners.
                registerEventBus();
                EventBus.getDefault().post(new MessageEvent("Movie local link?", t.getMessage(), false, 0));
            }
        });
    }

    /**
     * Always asks for the first 50 matches from offset 0. searchPending stays set until the next
     * category load.
     */
    public void searchMovies(String query) {
        searchQuery = query;
        searchPending = true;
        IMoviesApi.retrofit.create(IMoviesApi.class)
                .getQueriedMoviesFromV2(StalkerInfo.getInstance().getUserId(), query
                        , 50, 0, "Bearer " + StalkerInfo.getInstance().getToken()).enqueue(new Callback<MovieResponseV2>() {
            @Override
            public void onResponse(Call<MovieResponseV2> call, Response<MovieResponseV2> response) {
                if (response.code() == 401 && !isRetryType(1)) { //If it is 401 we need to trigger to check if we have a valid token
                    setRetryType(1);
                    registerEventBus();
                    EventBus.getDefault().post(new MessageEvent("Movies query local", "Unauthorized", false, response.code()));
                } else if (response.code() >= 200 && response.code() <= 299) {
                    // The model is reset before the results are stored, unlike category pages,
                    // which are stored without a reset.
                    MovieResponseV2.resetModel();
                    MovieResponseV2.init(response.body());

                    registerEventBus();
                    EventBus.getDefault().post(new MessageEvent("Movies query local", "", true, response.code()));
                } else {
                    registerEventBus();
                    EventBus.getDefault().post(new MessageEvent("Movies query local", "Trouble communicating with the server", false, response.code()));
                }
            }

            @Override
            public void onFailure(Call<MovieResponseV2> call, Throwable t) {
                Log.e(TAG, "Could not get movie search results - " + t.getMessage());
                EventBus.getDefault().post(new MessageEvent("Movies query", "Could not connect to server: \n" + t.getMessage(), false, 0));
            }
        });
    }

}
