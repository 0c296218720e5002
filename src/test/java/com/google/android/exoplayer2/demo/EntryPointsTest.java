/*
 * Drives the app's other screens under Robolectric against the local portal server, each test
 * starting from a fresh state: the second channel-list activity with its toolbar spinner, search
 * and drawer, the login activity opened straight on the chooser, and the network notice. A test
 * logs in by filling StalkerInfo and starting the server check, then waits on the event bus until
 * the user status answer is seen, so that screens built afterwards find a session. Answers records
 * the fromQuery name of every MessageEvent, which is how the helpers know a request has come back.
 * rows and shows read what is actually laid out in the view tree.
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
import android.app.Dialog;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.fragments.ChannelListFragment;
import com.google.android.exoplayer2.demo.fragments.ChooseVodTvFragment;
import com.google.android.exoplayer2.demo.fragments.LoginFragment;
import com.google.android.exoplayer2.demo.model.AppStatus;
import com.google.android.exoplayer2.demo.model.MessageEvent;
import com.google.android.exoplayer2.demo.model.StalkerInfo;
import com.google.android.exoplayer2.demo.model.TVChannels;
import com.google.android.exoplayer2.demo.retrofit.LiveChannelsApi;
import com.google.android.exoplayer2.demo.retrofit.StalkerAccessApi;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Entry points besides logging in, each started on its own: the second channel-list screen (its
 * menu, search intents, drawer), the chooser action with its logout and app-status flag, the
 * network notice.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

    /** Names of the answers posted on the event bus. */
    public static class Answers {
        /**
         * Synchronized because a subscriber may be called on whatever thread posted the event,
         * while waitFor reads the list on the test thread.
         */
        final List<String> seen = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void onMessageEvent(MessageEvent event) {
            seen.add(event.getFromQuery());
        }
    }

    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshState();
        // Registered after freshState has replaced the default bus; registered earlier, it would
        // sit on the bus that is thrown away and no answer would ever be seen.
        EventBus.getDefault().register(answers);
    }

    private void logIn() {
        // Credentials and the logged-in flag are set directly rather than through the login form;
        // the server check then opens a session with them, and the wait ends once the user status
        // answer has been posted.
        StalkerInfo.getInstance().setUsername("demo");
        StalkerInfo.getInstance().setPassword("demo");
        StalkerInfo.getInstance().setLoggedIn(true);
        StalkerAccessApi.startServerCheck();
        waitFor("the user check", () -> answers.seen.contains("User status query"));
    }

    // ---- MoviesViewActivity ----

    private ActivityController<MoviesViewActivity> openMoviesView() {
        logIn();
        // Channels are fetched before the activity exists so the list screen has data when it
        // builds, and the wait on Channels query makes sure they arrived.
        new LiveChannelsApi().fetchLocalData();
        waitFor("the channels", () -> answers.seen.contains("Channels query"));
        ActivityController<MoviesViewActivity> controller = Robolectric.buildActivity(MoviesViewActivity.class).setup();
        // The toolbar menu may not be filled yet when setup returns, so the test waits until the
        // search item exists before anyone looks it up.
        waitFor("the options menu", () -> menu(controller.get()).findItem(R.id.search) != null);
        return controller;
    }

    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private static ChannelListFragment list(Activity activity) {
        // Runs pending transactions and posts first, so the fragment the activity adds is in the
        // manager before the lookup and the last action's adapter change is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return (ChannelListFragment) activity.getFragmentManager().findFragmentById(R.id.channels_view_fragment_container);
    }

    /** The names on the rows laid out (as many as fit on the screen). */
    private static List<String> rows(Activity activity) {
        List<String> names = new ArrayList<>();
        // Only rows the RecyclerView has laid out are children, so on a long list this is a
        // leading part, not every channel; the tests compare it with short filtered lists or only
        // its first entry.
        for (Button row : findAll(list(activity).getView(), Button.class, b -> b.getId() == R.id.channel_row_channel_btn)) {
            names.add(row.getText().toString());
        }
        return names;
    }

    @Test
    public void moviesViewListsChannelsByCategoryAndSearch() {
        MoviesViewActivity activity = openMoviesView().get();
        // adapter.getItemCount counts all ten channels, while rows gives only those drawn.
        assertEquals(10, list(activity).adapter.getItemCount());
        assertEquals("Metro News", rows(activity).get(0));

        Spinner spinner = (Spinner) menu(activity).findItem(R.id.spinner).getActionView();
        List<String> categories = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) categories.add(String.valueOf(spinner.getItemAtPosition(i)));
        assertEquals(Arrays.asList("All channels", "Favorites", "News", "Sports", "Entertainment", "Radio"), categories);

        // Position 3 is Sports in the list just checked; the selection fires the spinner listener,
        // and rows idles the looper so the filtered list is laid out.
        spinner.setSelection(3);
        assertEquals(Arrays.asList("Arena One", "Goal TV", "Motor Channel"), rows(activity));

        SearchView search = (SearchView) menu(activity).findItem(R.id.search).getActionView();
        // Matching ignores case, so GOAL finds Goal TV; false means the query is not submitted, so
        // the filter must follow the text as it is typed.
        search.setQuery("GOAL", false);
        assertEquals(Collections.singletonList("Goal TV"), rows(activity));
    }

    @Test
    public void moviesViewRecreatedRestoresItsSearchBeforeACategoryIsChosen() {
        ActivityController<MoviesViewActivity> controller = openMoviesView();
        MenuItem searchItem = menu(controller.get()).findItem(R.id.search);
        // The search is expanded and filled before recreate so its query goes into the saved
        // state, and the new activity must put it back before any category is chosen.
        searchItem.expandActionView();
        ((SearchView) searchItem.getActionView()).setQuery("news", false);
        controller.recreate();
        waitFor("the options menu", () -> menu(controller.get()).findItem(R.id.search) != null);
        assertEquals("news", ((SearchView) menu(controller.get()).findItem(R.id.search).getActionView()).getQuery().toString());
    }

    @Test
    public void searchIntentExpandsTheSearchWithItsQuery() {
        ActivityController<MoviesViewActivity> controller = openMoviesView();
        SearchView search = (SearchView) menu(controller.get()).findItem(R.id.search).getActionView();

        // newIntent delivers the search action to the running activity, as a search query does on
        // a device; the search view already shown must then be expanded, carry the query and
        // filter the rows.
        controller.newIntent(new Intent("search_view_action").putExtra(SearchManager.QUERY, "news"));

        assertFalse(search.isIconified());
        assertEquals("news", search.getQuery().toString());
        assertEquals(Collections.singletonList("Metro News"), rows(controller.get()));
    }

    @Test
    public void optionsLogoutClearsTheSessionAndOpensLogin() {
        MoviesViewActivity activity = openMoviesView().get();

        // clickMenuItem goes through onOptionsItemSelected, the same code a tap on Logout in the
        // toolbar menu runs.
        shadowOf(activity).clickMenuItem(R.id.logout);

        assertFalse(StalkerInfo.getInstance().isLoggedIn());
        // Logout also drops the channel model, so a later login does not start with the old list.
        assertNull(TVChannels.getInstance());
        // getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
        // next one, and null once none is left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerItemsOpenWebsiteMailAndPhone() {
        MoviesViewActivity activity = openMoviesView().get();
        // performIdentifierAction runs the NavigationView's item listener without the drawer being
        // opened.
        Menu drawerMenu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();

        drawerMenu.performIdentifierAction(R.id.website, 0);
        Intent website = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(activity.getString(R.string.app_website), website.getDataString());

        // Each intent was taken off the queue before the next item is tapped, so every assertion
        // reads the intent its own item started.
        drawerMenu.performIdentifierAction(R.id.email, 0);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + activity.getString(R.string.email), email.getDataString());
        assertEquals(activity.getString(R.string.email_footer), email.getStringExtra(Intent.EXTRA_TEXT));

        drawerMenu.performIdentifierAction(R.id.phone, 0);
        Intent phone = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, phone.getAction());
        assertEquals("tel:" + activity.getString(R.string.phone_no), phone.getDataString());

    }

    @Test
    public void drawerItemWithNoHandlerShowsAnAlert() {
        MoviesViewActivity activity = openMoviesView().get();
        // With checkActivities(true), startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, as on a device with no browser, and the app has to answer with the
        // alert.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.website, 0);

        // Nothing is recorded as started because the start itself failed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(shows(alert.getWindow().getDecorView(), "Cannot perform action"));
        // It closes itself after five seconds.
        waitFor("the alert to close", () -> !alert.isShowing());
    }

    // ---- LoginActivity and the chooser ----

    private static boolean shows(View root, String text) {
        // contains rather than equals, so the text may be part of a longer message.
        return !findAll(root, TextView.class, view -> view.getText().toString().contains(text)).isEmpty();
    }

    private static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.stalker_activity_container);
    }

    /** The chooser action after a login, once both sides have loaded. */
    private LoginActivity openChooser() {
        logIn();
        // The chooser action makes LoginActivity open with the chooser fragment instead of the
        // login form; logIn has already set up the session it relies on.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent("SRapp.Show_Chooser_Fragment")).setup().get();
        assertTrue(shown(activity) instanceof ChooseVodTvFragment);
        // Both progress bars going GONE is the only sign the test gets that the channel and movie
        // loads have ended, whether they succeeded or failed.
        waitFor("both sides loaded", () -> activity.findViewById(R.id.fragment_choose_tv_PB).getVisibility() == View.GONE
                && activity.findViewById(R.id.fragment_choose_vod_PB).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void chooserActionOpensTheChooserWhoseLogoutShowsTheLoginForm() {
        LoginActivity activity = openChooser();
        assertTrue(TVChannels.getInstance() != null);

        // The chooser's own logout button, not the toolbar menu; it has to clear the same state
        // and swap the login fragment into this activity.
        activity.findViewById(R.id.fragment_choose_logout_BTN).performClick();

        assertFalse(StalkerInfo.getInstance().isLoggedIn());
        assertNull(TVChannels.getInstance());
        // The fragment swap may be posted, so the test waits instead of checking at once.
        waitFor("the login form", () -> shown(activity) instanceof LoginFragment);
        assertTrue(activity.findViewById(R.id.fragment_login_username_et).isShown());
    }

    @Test
    public void chooserWhoseMoviesFailedLoadsThemAgainInsteadOfOpeningTheList() {
        String movies = "stalker_portal/api/v2/users/1001/video";
        // Every request to the movie list path gets a 500 from here on; the chooser's first load
        // fails but still ends, so openChooser's wait is met.
        PORTAL.answer(movies, 500, "Server error");
        LoginActivity activity = openChooser();
        View vod = activity.findViewById(R.id.fragment_choose_vod_LL);
        // A tap on the movie side after a failed load starts a new load instead of the movie list:
        // no activity starts and the progress bar shows again.
        vod.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_choose_vod_PB).getVisibility());
        // The side gets its click listener back when the second load ends, which is what this wait
        // watches.
        waitFor("the second load's end", vod::hasOnClickListeners);
        // Four hits for two loads, which matches each load sending the request and one repeat
        // after the session check.
        assertEquals(4, PORTAL.hits(movies));
    }

    @Test
    public void disabledAppShowsTheDialogThenTheContactPage() {
        LoginActivity activity = openChooser();
        // Enabled set to 0 marks the app disabled only after the chooser has loaded, so only the
        // taps below see it.
        AppStatus.init(new Gson().fromJson("{\"enabled\":0}", AppStatus.class));

        // The same checks run for the TV side and then the movie side, in the same activity.
        for (int side : new int[] {R.id.fragment_choose_tv_LL, R.id.fragment_choose_vod_LL}) {
            activity.findViewById(side).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(shows(dialog.getWindow().getDecorView(), "Application is disabled"));

            // 2900 ms then 100 ms brackets a three-second timer: at 2.9 s nothing has started, at
            // 3.0 s the dialog is gone, the contact page has been opened with ACTION_VIEW and the
            // activity is finishing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
            assertNull(shadowOf(activity).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertFalse(dialog.isShowing());
            Intent contact = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, contact.getAction());
            assertEquals("https://www.vantora.example/contact/", contact.getDataString());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void networkNoticeFollowsTheReceiverAndTheCallback() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // The shadow's default active network is kept as the online state, then a disconnected
        // Wi-Fi info replaces it before the activity is built, so the notice starts out visible.
        NetworkInfo online = manager.getActiveNetworkInfo();
        NetworkInfo offline = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        connectivity.setActiveNetworkInfo(offline);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View notice = activity.findViewById(R.id.login_network_tv);
        assertEquals(View.VISIBLE, notice.getVisibility());

        connectivity.setActiveNetworkInfo(online);
        // This half drives the broadcast receiver: the active network is changed,
        // CONNECTIVITY_ACTION is sent, and idling lets the receiver run.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, notice.getVisibility());

        connectivity.setActiveNetworkInfo(offline);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, notice.getVisibility());

        // The activity must have registered exactly one NetworkCallback.
        assertEquals(1, connectivity.getNetworkCallbacks().size());
        ConnectivityManager.NetworkCallback callback = connectivity.getNetworkCallbacks().iterator().next();
        // The active network info is still offline here, so the notice going GONE shows the app
        // follows the callback itself rather than asking the manager again.
        callback.onAvailable(ShadowNetwork.newInstance(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, notice.getVisibility());
        callback.onLost(ShadowNetwork.newInstance(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, notice.getVisibility());
    }
}
