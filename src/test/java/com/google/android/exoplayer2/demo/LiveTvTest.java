/*
 * Runs the live TV path end to end under Robolectric against the local portal server:
 * openChannelList fills StalkerInfo, opens LoginActivity on the chooser, taps the TV side once its
 * channels have loaded, and builds ChannelsViewActivity from the intent the chooser started. The
 * tests then act on that activity's RecyclerView rows, toolbar spinner and search, and read the
 * player intents it starts, while PORTAL is told to fail a path, revoke tokens or count hits so
 * the app's session checks and repeated requests can be observed. Helpers read rows from the live
 * view every time, because the adapter rebinds row views as filters change.
 */
package com.google.android.exoplayer2.demo;

import static com.google.android.exoplayer2.demo.AppTestSupport.PORTAL;
import static com.google.android.exoplayer2.demo.AppTestSupport.findAll;
import static com.google.android.exoplayer2.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.fragments.ChannelListFragment;
import com.google.android.exoplayer2.demo.model.StalkerInfo;
import com.google.android.exoplayer2.demo.model.TVChannel;
import com.google.android.exoplayer2.demo.model.TVChannels;
import com.google.android.exoplayer2.demo.retrofit.LiveChannelsApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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

/** Live TV: the chooser loads the channels, the list screen, and a channel opens the player. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {

    /**
     * Kept so a test can recreate the same list screen; activity is replaced whenever a test
     * builds or recreates one, and every helper reads from it.
     */
    private ActivityController<ChannelsViewActivity> controller;
    private ChannelsViewActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshState();
    }

    /** Opens the chooser with saved credentials, waits for the channels and taps the TV side. */
    private void openChannelList(String account) {
        // Name and password get the same string; tests pass demo to log in, and later swap in
        // disabled to make a session renewal fail.
        StalkerInfo.getInstance().setUsername(account);
        StalkerInfo.getInstance().setPassword(account);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent("SRapp.Show_Chooser_Fragment")).setup().get();
        View tv = login.findViewById(R.id.fragment_choose_tv_LL);
        // The TV side gets its click listener only once the chooser's channel load has ended, so
        // waiting for it keeps the click from doing nothing.
        waitFor("the TV side", tv::hasOnClickListeners);
        tv.performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ChannelsViewActivity.class.getName(), next.getComponent().getClassName());
        // The chooser starts the list once, with CLEAR_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Robolectric does not start activities by itself, so the list screen is built from the
        // intent the chooser sent, with its extras and flags.
        controller = Robolectric.buildActivity(ChannelsViewActivity.class, next).setup();
        activity = controller.get();
        // Rows appear only after the adapter is filled and the RecyclerView lays out, which can
        // come after setup returns.
        waitFor("the rows", () -> !rows().isEmpty());
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.channels_recycler_view);
    }

    /**
     * The RecyclerView's children are the rows laid out right now; a row view can be rebound to
     * another channel, so tests look rows up again by name after any change.
     */
    private List<View> rows() {
        RecyclerView list = list();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private View row(String name) {
        for (View row : rows()) {
            // Matched on the name button's text; the first exact match wins, and no match fails
            // the test instead of returning null.
            if (((Button) row.findViewById(R.id.channel_row_channel_btn)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (View row : rows()) names.add(((Button) row.findViewById(R.id.channel_row_channel_btn)).getText().toString());
        return names;
    }

    private int star(View row) {
        // Robolectric records the resource a drawable was created from, so the star's state is
        // read as a drawable resource id.
        return shadowOf(((ImageButton) row.findViewById(R.id.channel_row_favorite_ib)).getDrawable()).getCreatedFromResId();
    }

    private Spinner spinner() {
        return (Spinner) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.spinner).getActionView();
    }

    private void choose(String genre) {
        Spinner spinner = spinner();
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared with equals against the genre string; a genre not in the list
            // leaves the selection unchanged and the wait below times out.
            if (spinner.getItemAtPosition(i).equals(genre)) spinner.setSelection(i);
        }
        // The spinner is read afresh on every check because the menu's action view may be rebuilt.
        waitFor("genre " + genre, () -> spinner().getSelectedItem().equals(genre));
    }

    private Intent startedPlayer() {
        // Starting the player can depend on a network answer, so the test waits; peek leaves the
        // intent in the queue for the get that follows.
        waitFor("the player", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.google.android.exoplayer.demo.action.VIEW", intent.getAction());
        return intent;
    }

    @Test
    public void channelListShowsRowsFiltersByGenreAndSearches() {
        openChannelList("demo");
        // getResults holds every channel, and the adapter count has to equal it even though only
        // some rows are children.
        int channels = TVChannels.getInstance().getResults().size();
        assertEquals(channels, list().getAdapter().getItemCount());

        View first = rows().get(0);
        assertEquals(String.valueOf(TVChannels.getInstance().getResults().get(0).getNumber()),
                ((TextView) first.findViewById(R.id.channel_row_number_tv)).getText().toString());
        // Each row asks the guide for the show now playing.
        waitFor("the show now playing", () -> ((TextView) rows().get(0).findViewById(R.id.channel_row_channel_epg)).length() > 0);
        // Every visible row's star has to match whether the model's Favorites category holds a
        // channel of that name.
        for (View row : rows()) {
            String name = ((Button) row.findViewById(R.id.channel_row_channel_btn)).getText().toString();
            boolean favorite = TVChannels.getCategorizedChannels().get("Favorites").stream().anyMatch(c -> c.getName().equals(name));
            assertEquals(favorite ? R.drawable.filled_star : R.drawable.empty_star, star(row));
        }
        Spinner spinner = spinner();
        assertEquals("All channels", spinner.getItemAtPosition(0));
        assertEquals("Favorites", spinner.getItemAtPosition(1));
        // More than three entries: the two fixed ones plus at least two genres from the portal.
        assertTrue(spinner.getCount() > 3);
        String genre = "Entertainment";
        choose(genre);
        // Entertainment lists these three in this order; Late Night carries the censored mark and
        // Family Fun does not.
        waitFor("the genre's rows", () -> names().equals(Arrays.asList("Family Fun", "Cinema Classic", "Late Night")));
        assertEquals(View.VISIBLE, row("Late Night").findViewById(R.id.channel_row_censored_iv).getVisibility());
        assertEquals(View.GONE, row("Family Fun").findViewById(R.id.channel_row_censored_iv).getVisibility());

        MenuItem searchItem = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        searchItem.expandActionView();
        SearchView search = (SearchView) searchItem.getActionView();
        // Case is ignored, so CLASS finds Cinema Classic, and the search narrows the genre already
        // chosen.
        search.setQuery("CLASS", false);
        waitFor("the search result", () -> names().equals(Collections.singletonList("Cinema Classic")));
        // Closing search clears the query, which leaves the genre chosen in the spinner.
        searchItem.collapseActionView();
        // Three is the Entertainment count from above, so the genre filter is back without the
        // search.
        waitFor("the genre's rows again", () -> names().size() == 3);
    }

    @Test
    public void starAddsAndRemovesAFavoriteOnThePortal() {
        openChannelList("demo");
        // Any row with an empty star; findFirst().get() throws NoSuchElementException if every
        // visible row is already a favourite.
        View row = rows().stream().filter(r -> star(r) == R.drawable.empty_star).findFirst().get();
        String name = ((Button) row.findViewById(R.id.channel_row_channel_btn)).getText().toString();

        // The star click goes to the portal, and the icon changes only once the answer arrives,
        // which is what the wait checks.
        row.findViewById(R.id.channel_row_favorite_ib).performClick();
        waitFor("the filled star", () -> star(row(name)) == R.drawable.filled_star);
        choose("Favorites");
        waitFor("the favourite listed", () -> names().contains(name));

        // row(name) again, since the earlier view may now be bound to another channel after the
        // filter changed.
        row(name).findViewById(R.id.channel_row_favorite_ib).performClick();
        waitFor("the empty star", () -> star(row(name)) == R.drawable.empty_star);
        // Switching away and back rebuilds the Favorites list from the model, so the removal has
        // to be in the data and not only on the icon.
        choose("All channels");
        choose("Favorites");
        waitFor("the favourite gone", () -> !names().contains(name));
    }

    @Test
    public void censoredChannelAsksTheParentalPassword() {
        openChannelList("demo");
        choose("Entertainment");
        View row = row("Late Night");

        // Late Night is censored, so the click opens a password dialog instead of the player.
        row.findViewById(R.id.channel_row_channel_btn).performClick();
        enterPassword("1234");
        // A wrong password shows a toast and starts nothing; the same row view is clicked again
        // since no filter change happened in between.
        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);

        row.findViewById(R.id.channel_row_channel_btn).performClick();
        enterPassword("0000");
        // The accepted password starts the player with a data URI.
        assertNotNull(startedPlayer().getData());
    }

    private void enterPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // String.valueOf(dialog) as the message shows which dialog was latest when it is not a
        // MaterialDialog.
        assertTrue(String.valueOf(dialog), dialog instanceof MaterialDialog);
        // The first EditText in the dialog's tree is taken as the password field.
        findAll(dialog.getWindow().getDecorView(), EditText.class, e -> true).get(0).setText(password);
        ((MaterialDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the positive button's handling and whatever it posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void channelOpensThePlayerWithItsLinkAndARadioStationsLinkIsTrimmed() {
        openChannelList("demo");
        row("Metro News").findViewById(R.id.channel_row_channel_btn).performClick();
        // The player's data is the channel's stream link, on the local portal's host and port.
        assertEquals("http://127.0.0.1:8088/live/101/index.m3u8", startedPlayer().getDataString());

        choose("Radio");
        waitFor("the radio station", () -> names().equals(Collections.singletonList("Jazz Radio")));
        row("Jazz Radio").findViewById(R.id.channel_row_channel_btn).performClick();
        assertEquals("http://127.0.0.1:8088/radio/110/stream.mp3", startedPlayer().getDataString());
    }

    @Test
    public void unauthorizedLinkRunsTheServerCheckAndIsFetchedAgain() {
        openChannelList("demo");
        // The token held before revocation; a different token afterwards shows the server check
        // ran and opened a new session.
        String oldToken = StalkerInfo.getInstance().getToken();
        // Registered before the click so the ping answer is posted during the session check that
        // the refused link starts.
        EventBus.getDefault().register(new AppTestSupport.PingAnswerDuringCheck());
        // From here the portal refuses the tokens it issued, so the link request is refused and
        // the app has to renew the session and ask again.
        PORTAL.revokeTokens();

        rows().get(0).findViewById(R.id.channel_row_channel_btn).performClick();
        assertTrue(startedPlayer().getDataString().endsWith("/index.m3u8"));
        assertTrue(!StalkerInfo.getInstance().getToken().equals(oldToken));
    }

    @Test
    public void failedSessionCheckOnStartShowsTheSnackbarWhoseOkOpensLogin() {
        openChannelList("demo");
        // Credentials the portal refuses plus revoked tokens make the start-up session check fail;
        // a new activity is built from the same intent so its start runs that check.
        StalkerInfo.getInstance().setUsername("disabled");
        StalkerInfo.getInstance().setPassword("disabled");
        PORTAL.revokeTokens();
        activity = Robolectric.buildActivity(ChannelsViewActivity.class, activity.getIntent()).setup().get();

        waitFor("the snackbar", () -> !findAll(activity.getWindow().getDecorView(), TextView.class,
                v -> v.getText().toString().startsWith("User status query: ")).isEmpty());
        // The snackbar's Ok action is found by its text in the decor view, and tapping it has to
        // start LoginActivity.
        findAll(activity.getWindow().getDecorView(), Button.class, b -> b.getText().toString().equals("Ok")).get(0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listSurvivesRecreationWithItsFilterAndARecreatedOrUndrawnView() {
        openChannelList("demo");
        MenuItem searchItem = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        searchItem.expandActionView();
        ((SearchView) searchItem.getActionView()).setQuery("CLASS", false);
        // Rotation restores the filter before the new spinner has chosen a category.
        activity = controller.recreate().get();
        // After recreation the rows must show only the restored search hit.
        waitFor("the restored search", () -> names().equals(Collections.singletonList("Cinema Classic")));

        ChannelListFragment fragment = (ChannelListFragment) activity.getFragmentManager().findFragmentById(R.id.channels_view_fragment_container);
        // Two detach and attach rounds, the second before anything is drawn; the same adapter has
        // to end up on the new RecyclerView and rows must still be laid out.
        AppTestSupport.recreateViewTwice(activity, fragment);
        assertEquals(fragment.adapter, list().getAdapter());
        assertTrue(!rows().isEmpty());

        // Leaving the list before its first row is drawn.
        Robolectric.buildActivity(ChannelsViewActivity.class, activity.getIntent()).create().start().stop().destroy();
    }

    @Test
    public void linkStillUnauthorisedAfterTheSessionCheckIsReportedAndNotAskedAgain() {
        openChannelList("demo");
        String link = "stalker_portal/api/v2/users/1001/tv-channels/101/link";
        // Every link request for channel 101 now gets 401, even after the session has been
        // renewed.
        PORTAL.answer(link, 401, "Unauthorized");
        row("Metro News").findViewById(R.id.channel_row_channel_btn).performClick();
        waitFor("the failure", () -> "Trouble communicating with the server".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast the looper keeps running for another second, so a third request
        // would have time to be made and counted.
        long end = System.currentTimeMillis() + 1000;
        waitFor("a quiet second", () -> System.currentTimeMillis() > end);
        // The first request and its one repeat after the session check.
        assertEquals(2, PORTAL.hits(link));
        // No player starts for a link that kept failing.
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }

    @Test
    public void failedSessionRenewalForALinkLogsOutToTheLoginScreen() {
        openChannelList("demo");
        // The renewal will fail because the portal refuses both these credentials and the revoked
        // token, so the click on a channel ends in a logout.
        StalkerInfo.getInstance().setUsername("disabled");
        StalkerInfo.getInstance().setPassword("disabled");
        PORTAL.revokeTokens();
        row("Metro News").findViewById(R.id.channel_row_channel_btn).performClick();
        Intent[] started = new Intent[1];
        // The application's shadow records starts from any context, so the login screen is found
        // wherever it was started from; the array keeps the intent the lambda took off the queue.
        waitFor("the login screen", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(!StalkerInfo.getInstance().isLoggedIn());
    }

    @Test
    public void guideAskedForOneChannelIsKeptOnItWhenAnotherIsChosenMeanwhile() {
        openChannelList("demo");
        TVChannel news = TVChannels.getInstance().getResults().get(0);
        TVChannel next = TVChannels.getInstance().getResults().get(1);
        // The guide request is made for the first channel, then the current channel changes before
        // its answer is handled; the answer has to land on the first channel, and the second must
        // stay without a guide.
        DemoApplication.setCurrentChannel(news);
        new LiveChannelsApi().fetchEpgForInterval();
        DemoApplication.setCurrentChannel(next);
        waitFor("the guide of the first channel", news::haveValidEPGToShow);
        assertTrue(!next.haveValidEPGToShow());
    }

    @Test
    public void chooserWhoseChannelsKeepFailingAsksTwiceAndEnablesTheSide() {
        String channels = "stalker_portal/api/v2/users/1001/tv-channels";
        // Every channel list request fails from the start, so the chooser's channel load never
        // succeeds, yet the TV side still gets its click listener once the load gives up.
        PORTAL.answer(channels, 500, "Server error");
        StalkerInfo.getInstance().setUsername("demo");
        StalkerInfo.getInstance().setPassword("demo");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent("SRapp.Show_Chooser_Fragment")).setup().get();
        waitFor("the TV side", login.findViewById(R.id.fragment_choose_tv_LL)::hasOnClickListeners);
        // A further second of looper time lets any extra request happen before the hits are
        // counted.
        long end = System.currentTimeMillis() + 1000;
        waitFor("a quiet second", () -> System.currentTimeMillis() > end);
        // The first request and its one repeat after the session check.
        assertEquals(2, PORTAL.hits(channels));
    }
}
