/*
 * Exercises the movie screens end to end after a real login. setUp waits for the chooser to load
 * both sides and the movie categories, taps the VOD side, and rebuilds the ChannelsViewActivity
 * from the recorded intent, whose MovieListFragmentV2 shows the list. Helpers drive the toolbar's
 * spinner and search view, scroll rows into view to read their text and star, open
 * MovieInfoActivity from a tapped row and read the player intent. Tests cover paging, categories,
 * search, favourites, the censored-movie password, play links and token renewal. Portal answers
 * arrive asynchronously, so every check that depends on them polls with waitFor.
 */
package com.google.android.exoplayer2.demo;

import static com.google.android.exoplayer2.demo.AppTestSupport.PORTAL;
import static com.google.android.exoplayer2.demo.AppTestSupport.findAll;
import static com.google.android.exoplayer2.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.fragments.MovieListFragment;
import com.google.android.exoplayer2.demo.fragments.MovieListFragmentV2;
import com.google.android.exoplayer2.demo.model.Movie;
import com.google.android.exoplayer2.demo.model.MoviesCategoriesV2Response;
import com.google.android.exoplayer2.demo.model.MoviesResponse;
import com.google.android.exoplayer2.demo.model.StalkerInfo;
import com.google.android.exoplayer2.demo.retrofit.MoviesApi;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The movie list, its details screen and Play, against the portal stand-in after logging in. */
@RunWith(RobolectricTestRunner.class)
public class MoviesTest {

    /**
     * The toast the list shows once the last page of a category has been loaded; a test compares
     * against it to tell that paging has stopped.
     */
    private static final String ALL_LOADED = "This are all the movies in category";

    private ChannelsViewActivity activity;
    private RecyclerView list;

    /**
     * Logs in, waits for the chooser to load the movies and enable the VOD side, taps it and opens
     * the movie list it starts. Its spinner selects "All movies" at once, which loads the next page.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshState();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginFlowTest.logIn(login.get(), "demo", "demo");
        // Both sides, so that no answer for the TV side is still on its way when the test ends.
        waitFor("both sides loaded", () -> login.get().findViewById(R.id.fragment_choose_vod_LL) != null
                && login.get().findViewById(R.id.fragment_choose_vod_LL).hasOnClickListeners()
                && login.get().findViewById(R.id.fragment_choose_tv_LL).hasOnClickListeners()
                && MoviesCategoriesV2Response.getInstance() != null);
        login.get().findViewById(R.id.fragment_choose_vod_LL).performClick();
        Intent intent = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(ChannelsViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Show movies fragment", intent.getStringExtra("fragment to show key"));
        // The chooser starts the list once, with CLEAR_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertNull(shadowOf(login.get()).getNextStartedActivity());
        // The login activity is paused and stopped before the list activity is built, as happens
        // when one activity replaces another.
        login.pause().stop();
        // Robolectric only records started activities, so the recorded intent is replayed into a
        // newly built activity.
        activity = Robolectric.buildActivity(ChannelsViewActivity.class, intent).setup().get();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.channels_view_fragment_container) instanceof MovieListFragmentV2);
        list = activity.findViewById(R.id.channels_recycler_view);
        // 56 rows means both pages of All movies are in: the first page holds 50 rows, as the
        // category test's first-page wait shows, and the next adds 6.
        waitFor("both pages of All movies", () -> count() == 56);
    }

    private int count() {
        return list.getAdapter().getItemCount();
    }

    /** Scrolls the list to the row and lets it lay out (which binds the row). */
    private View row(int position) {
        list.scrollToPosition(position);
        // Idling the main looper runs the pending layout pass; without it
        // findViewHolderForAdapterPosition can find no holder for a row that was just scrolled to.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String name(int position) {
        return text(row(position), R.id.movie_row_movie_btn);
    }

    private static int star(View row) {
        // Returns the resource id the star's drawable was made from, so tests compare it with
        // R.drawable.empty_star or filled_star instead of comparing bitmaps.
        return shadowOf(((ImageView) row.findViewById(R.id.movie_row_favorite_ib)).getDrawable()).getCreatedFromResId();
    }

    private Menu menu() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Picks the entry as the dropdown does (the one-argument setSelection's shadow would fire twice). */
    private void choose(String entry) {
        Spinner spinner = (Spinner) menu().findItem(R.id.spinner).getActionView();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Matches the adapter item with equals, so the label must be exact; a label that is
            // not present leaves the selection unchanged, and the caller's wait then times out.
            if (spinner.getAdapter().getItem(i).equals(entry)) spinner.setSelection(i, false);
        }
        // Idling delivers the selection callback, which starts loading the chosen category.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void search(String query) {
        ((SearchView) menu().findItem(R.id.search).getActionView()).setQuery(query, false);
    }

    /** Finds the movie with the search view and taps its row. */
    private View tapMovie(String name) {
        search(name);
        // A unique name gives exactly one result, which row(0) then reads.
        waitFor("the search result " + name, () -> count() == 1);
        View row = row(0);
        assertEquals(name, text(row, R.id.movie_row_movie_btn));
        row.findViewById(R.id.movie_row_movie_btn).performClick();
        return row;
    }

    private MovieInfoActivity startedInfo() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieInfoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MovieInfoActivity.class, intent).setup().get();
    }

    /** The player intent's URI, after checking it starts PlayerActivity with the VIEW action. */
    private static String playerUri(Intent started) {
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.google.android.exoplayer.demo.action.VIEW", started.getAction());
        return started.getDataString();
    }

    private static void enterPassword(String password) {
        // The latest dialog must be the MaterialDialog that a censored movie opens, and it must be
        // showing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        // The first EditText in the dialog's view tree is taken to be the password field.
        findAll(dialog.getWindow().getDecorView(), EditText.class, v -> true).get(0).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's callback finish, whether it shows a toast or starts the details
        // screen, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsRowsLoadsTheNextPageAndChangesCategory() {
        View first = row(0);
        assertEquals("Lost Lantern", text(first, R.id.movie_row_movie_btn));
        assertEquals("Comedy", text(first, R.id.movie_row_genre_tv));
        assertEquals("1997", text(first, R.id.movie_row_year_tv));
        assertEquals("Quality: SD", text(first, R.id.movie_row_quality_tv));
        assertEquals("IMDB: 7.3", text(first, R.id.movie_row_imdb_tv));
        assertEquals(R.drawable.empty_star, star(first));
        assertEquals(View.GONE, first.findViewById(R.id.movie_row_censored_iv).getVisibility());
        // Row 44 is a movie that has no year and no IMDB rating, and both show as two dashes.
        View noData = row(44);
        assertEquals("Paper Compass", text(noData, R.id.movie_row_movie_btn));
        assertEquals("--", text(noData, R.id.movie_row_year_tv));
        assertEquals("IMDB: --", text(noData, R.id.movie_row_imdb_tv));

        choose("Comedy");
        // The 19 comedies come in a single page, so the all-loaded toast appears at once.
        waitFor("the comedies", () -> count() == 19);
        assertEquals("Broken Signal", name(1));
        assertEquals(ALL_LOADED, ShadowToast.getTextOfLatestToast());

        // The toasts are reset so that a null toast after switching back proves that the first
        // page alone shows no all-loaded message.
        ShadowToast.reset();
        choose("All movies");
        waitFor("the first page", () -> count() == 50);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Scrolling to row 49, the last of the first page, is what starts loading the next page.
        row(49);
        waitFor("the next page", () -> count() == 56);
        assertEquals(ALL_LOADED, ShadowToast.getTextOfLatestToast());
        View censored = row(51);
        assertEquals("Broken Engine", text(censored, R.id.movie_row_movie_btn));
        assertEquals(View.VISIBLE, censored.findViewById(R.id.movie_row_censored_iv).getVisibility());
        // Row 54 is already a favourite on the portal, so its star is filled without any tap.
        assertEquals(R.drawable.filled_star, star(row(54)));
    }

    @Test
    public void searchAsksThePortalAndAnEmptyQueryReloadsTheCategory() {
        search("Harbor");
        waitFor("the search results", () -> count() == 3);
        assertEquals("Midnight Harbor", name(0));
        assertEquals("Hidden Harbor", name(1));
        assertEquals("Last Harbor", name(2));
        search("");
        waitFor("All movies again", () -> count() == 50);
        assertEquals("Lost Lantern", name(0));
    }

    @Test
    public void starAddsAndRemovesTheFavouriteOnThePortal() {
        // The star fills only after the portal answers the favourite request, so the check polls
        // and rebinds the row each time.
        row(0).findViewById(R.id.movie_row_favorite_ib).performClick();
        waitFor("a filled star", () -> star(row(0)) == R.drawable.filled_star);
        choose("Favorite movies");
        // Three favourites: the movie just starred plus two that the portal already had.
        waitFor("the favourites", () -> count() == 3);
        assertEquals("Lost Lantern", name(0));
        assertEquals("Midnight Harbor", name(1));
        assertEquals("Distant Frontier", name(2));

        row(0).findViewById(R.id.movie_row_favorite_ib).performClick();
        waitFor("an empty star", () -> star(row(0)) == R.drawable.empty_star);
        choose("All movies");
        waitFor("All movies again", () -> count() == 50);
        assertEquals("Lost Lantern", name(0));
        assertEquals(R.drawable.empty_star, star(row(0)));
    }

    @Test
    public void censoredMovieAsksThePasswordThenShowsItsDetails() {
        View row = tapMovie("Broken Engine");
        assertEquals(View.VISIBLE, row.findViewById(R.id.movie_row_censored_iv).getVisibility());
        enterPassword("1234");
        // A wrong password only shows a toast; no details screen is started.
        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The row is tapped again for a second attempt, which opens the password dialog again.
        row.findViewById(R.id.movie_row_movie_btn).performClick();
        enterPassword("0000");
        MovieInfoActivity info = startedInfo();
        assertEquals("Title: Broken Engine", text(info, R.id.movie_info_title_TV));
        assertEquals("Year: 2020", text(info, R.id.movie_info_year_TV));
        assertEquals("IMDB: 8.1", text(info, R.id.movie_info_imdb_TV));
        assertEquals("Quality: HD", text(info, R.id.movie_info_isHD_TV));
        assertEquals("Director: Felix Brandt", text(info, R.id.movie_info_director_TV));
        assertEquals("Actors: Greta Fischer, Dmitri Ivanov", text(info, R.id.movie_info_actors_TV));
        assertEquals("Description: Adults only.", text(info, R.id.movie_info_description_TV));
        ImageView cover = info.findViewById(R.id.movie_info_thumbnail_IV);
        // Picasso hands decoded images over in batches after a delay on the (paused) clock.
        waitFor("the cover", () -> {
            // Each poll advances the paused clock by 100 ms, so the delayed hand-over gets posted
            // and run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cover.getDrawable() instanceof BitmapDrawable;
        });
        // The decoded bitmap's size is checked as well, not just that some bitmap arrived.
        assertEquals(120, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
        assertEquals(180, ((BitmapDrawable) cover.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void playStartsADirectLinkAtOnce() {
        tapMovie("Wild Storm");
        MovieInfoActivity info = startedInfo();
        info.findViewById(R.id.movie_info_play_IBTN).performClick();
        // A direct link starts the player on the click itself, with no wait, and keeps its query
        // part in the URI.
        assertEquals("http://127.0.0.1:8088/media/movies/movie7.mp4?mimeType=5", playerUri(shadowOf(info).getNextStartedActivity()));
    }

    @Test
    public void playAsksThePortalForTheFinalLink() {
        tapMovie("Golden Orchard");
        MovieInfoActivity info = startedInfo();
        info.findViewById(R.id.movie_info_play_IBTN).performClick();
        // Nothing is started on the click; the final link must come back from the portal first.
        assertNull(shadowOf(info).getNextStartedActivity());
        // A one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        waitFor("the player", () -> (started[0] = shadowOf(info).getNextStartedActivity()) != null);
        assertEquals("http://127.0.0.1:8088/media/movies/movie1.mp4", playerUri(started[0]));
    }

    @Test
    public void playReportsAnUnavailableMovieAndNoConnection() {
        tapMovie("Crimson Island");
        MovieInfoActivity info = startedInfo();
        info.findViewById(R.id.movie_info_play_IBTN).performClick();
        assertEquals("Movie is unavailable", ShadowToast.getTextOfLatestToast());
        // Turning off the default network makes the next click fail the connection check instead
        // of reaching the unavailable-movie path.
        shadowOf((ConnectivityManager) DemoApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setDefaultNetworkActive(false);
        info.findViewById(R.id.movie_info_play_IBTN).performClick();
        assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
        // Idling flushes pending work, so a player started late would still show up in the null
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void unauthorisedAnswerRenewsTheTokenAndRepeatsTheListOrSearchRequest() {
        String token = StalkerInfo.getInstance().getToken();
        // Registered on the default EventBus before the tokens are revoked, so it is on the bus
        // while the session check that the revocation leads to runs.
        EventBus.getDefault().register(new AppTestSupport.PingAnswerDuringCheck());
        // After this the portal rejects the current token, so the comedy request is refused; the
        // comedies still load, and the changed token below shows that a new one was obtained.
        PORTAL.revokeTokens();
        choose("Comedy");
        waitFor("the comedies", () -> count() == 19);
        assertEquals("Broken Signal", name(1));
        assertFalse(StalkerInfo.getInstance().getToken().equals(token));

        // The tokens are revoked again so that the search request also goes through the renewal
        // path.
        PORTAL.revokeTokens();
        search("Harbor");
        waitFor("the search results", () -> count() == 3);
        assertEquals("Midnight Harbor", name(0));
    }

    @Test
    public void movieListsKeepTheirRowsWhenTheirViewIsMadeAgain() {
        // The list is looked up again because the old RecyclerView belonged to the view that was
        // replaced.
        AppTestSupport.recreateViewTwice(activity, activity.getFragmentManager().findFragmentById(R.id.channels_view_fragment_container));
        list = activity.findViewById(R.id.channels_recycler_view);
        assertEquals(56, count());
        assertEquals("Lost Lantern", name(0));

        // The first movie list, on the other model, in a screen of its own.
        Movie movie = new Movie();
        // A single movie with a name, an empty genre list, a rating and favourite off is published
        // through MoviesResponse.init before the fragment is created.
        movie.setOriginalName("Quiet Valley");
        movie.setGenres(new ArrayList<>());
        movie.setRatingImdb(7.5f);
        movie.setFavorite(false);
        MoviesResponse movies = new MoviesResponse();
        movies.setData(new ArrayList<>(Collections.singletonList(movie)));
        MoviesResponse.init(movies);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MovieListFragment first = new MovieListFragment();
        // A plain Activity hosts the fragment in its content view; commitNow attaches it
        // synchronously, so its view exists when the looper is idled.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, first).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.recreateViewTwice(host, first);
        // The fragment's root view is cast to RecyclerView, so for this fragment the list itself
        // is the root.
        assertEquals("Quiet Valley", text(((RecyclerView) first.getView()).getChildAt(0), R.id.movie_row_movie_btn));
    }

    @Test
    public void listThatStillFailsAfterTheSessionCheckIsReportedAndNotAskedAgain() {
        // The portal path of the comedy category, made to fail with a 500 for the whole test.
        String comedies = "stalker_portal/api/v2/video-categories/2/video";
        PORTAL.answer(comedies, 500, "Server error");
        ShadowToast.reset();
        choose("Comedy");
        waitFor("the failure", () -> "Trouble communicating with the server".equals(ShadowToast.getTextOfLatestToast()));
        // One second of wall-clock time passes so that any further repeat would already have
        // reached the portal before the hits are counted.
        long end = System.currentTimeMillis() + 1000;
        waitFor("a quiet second", () -> System.currentTimeMillis() > end);
        // The first request and its one repeat after the session check.
        assertEquals(2, PORTAL.hits(comedies));
    }

    @Test
    public void failedSessionRenewalLogsOutToTheLoginScreen() {
        // Credentials the portal refuses, so the session renewal that follows the revoked token
        // fails.
        StalkerInfo.getInstance().setUsername("disabled");
        StalkerInfo.getInstance().setPassword("disabled");
        PORTAL.revokeTokens();
        choose("Comedy");
        Intent[] started = new Intent[1];
        // The login screen is started through the application, so it is the application's shadow,
        // not the activity's, that records the intent.
        waitFor("the login screen", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertFalse(StalkerInfo.getInstance().isLoggedIn());
    }

    @Test
    public void mediaInfoRequestCanBeBuilt() {
        // Only builds the Retrofit request without sending it, then checks the method, the path
        // carrying the user id, and media_id sent as a query parameter.
        Request request = MoviesApi.IMoviesApi.retrofit
                .create(MoviesApi.IMoviesApi.class)
                .postMediaInfo("1001", "video", 5, "7", "Bearer token").request();
        assertEquals("POST", request.method());
        assertEquals("/stalker_portal/api/v3/users/1001/media-info", request.url().encodedPath());
        assertEquals("5", request.url().queryParameter("media_id"));
    }

    @Test
    public void searchBeforeAnyCategoryWasLoadedThenACategory() throws Exception {
        // As on a fresh start, when no category has been loaded yet.
        AppTestSupport.setStatic(MoviesApi.class, "categoryFirstLoad",
                new HashMap<String, Boolean>());
        search("Harbor");
        waitFor("the search results", () -> count() == 3);
        choose("Comedy");
        waitFor("the comedies", () -> count() == 19);
        assertEquals("Broken Signal", name(1));
    }
}
