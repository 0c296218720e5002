/*
 * Starts PlayerActivity directly with the intents the channel list and movie details send, after
 * setting the current channel or movie on DemoApplication. It inspects the result through views,
 * toasts and private fields read by reflection. Channel tests first pass the user status check,
 * load the channels from the portal and pick one by id; movie tests set a MovieV2 and need no
 * network. Assertions cover the guide's date rows and scroll position, the media source each link
 * or intent prepares, the orientation for radio and movies, error toasts followed by a finish
 * three seconds later, and the landscape guide toggle.
 */
package com.google.android.exoplayer2.demo;

import static com.google.android.exoplayer2.demo.AppTestSupport.findAll;
import static com.google.android.exoplayer2.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.fragments.EPGListFragment;
import com.google.android.exoplayer2.demo.model.EPGV2;
import com.google.android.exoplayer2.demo.model.MessageEvent;
import com.google.android.exoplayer2.demo.model.MovieV2;
import com.google.android.exoplayer2.demo.model.StalkerInfo;
import com.google.android.exoplayer2.demo.model.TVChannel;
import com.google.android.exoplayer2.demo.model.TVChannels;
import com.google.android.exoplayer2.demo.retrofit.LiveChannelsApi;
import com.google.android.exoplayer2.demo.retrofit.StalkerAccessApi;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The player as the channel list and the movie details start it, with the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * The action both launchers set for a single link; VIEW_LIST, used further down, takes a
     * uri_list extra instead.
     */
    private static final String VIEW = "com.google.android.exoplayer.demo.action.VIEW";

    /**
     * Set by onMessageEvent and polled by waitFor in playPortalChannel.
     */
    private boolean userChecked;
    private PlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshState();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Uses or-assign so that, once a successful user status event has set the flag, later
        // events cannot clear it.
        userChecked |= event.getFromQuery().equals("User status query") && event.isSuccess();
    }

    /** Logs in as the app's server check does, loads the channels and makes one of them current. */
    private TVChannel playPortalChannel(int id) {
        StalkerInfo.getInstance().setUsername("demo");
        StalkerInfo.getInstance().setPassword("demo");
        // The test is on the bus only around the server check and is unregistered right after, so
        // later events don't reach it.
        EventBus.getDefault().register(this);
        StalkerAccessApi.startServerCheck();
        waitFor("the user check", () -> userChecked);
        EventBus.getDefault().unregister(this);
        // The channel load is asynchronous, so the wait polls until the TVChannels singleton has
        // been set.
        new LiveChannelsApi().fetchLocalData();
        waitFor("the channels", () -> TVChannels.getInstance() != null);
        for (TVChannel channel : TVChannels.getInstance().getResults()) {
            if (channel.getId() == id) {
                DemoApplication.setCurrentChannel(channel);
                return channel;
            }
        }
        // Fails the test when the loaded channels have no channel with that id.
        throw new AssertionError("no channel " + id);
    }

    private static void playMovie() {
        MovieV2 movie = new MovieV2();
        movie.setName("Golden Orchard");
        movie.setOriginalName("Golden Orchard (1992)");
        DemoApplication.setCurrentMovie(movie);
    }

    /** The intent ChannelListFragment.launchPlayer and MovieInfoActivity.launchPlayer send. */
    private static Intent viewIntent(String link) {
        return new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("prefer_extension_decoders", true)
                .setData(Uri.parse(link)).putExtra("extension", (String) null).setAction(VIEW);
    }

    private ActivityController<PlayerActivity> start(Intent intent) {
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        activity = controller.get();
        // Idling runs the work the activity posted while starting, so the player and views are
        // ready for the caller.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's exact class, so a field declared in a
        // superclass is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The source the activity's player was prepared with, null when it has none. */
    private Object preparedSource() throws Exception {
        Object player = field(activity, "player");
        // With no player there is no source, so null is returned instead of reading a field of
        // null.
        return player == null ? null : field(player, "source");
    }

    private EPGListFragment guide() {
        return (EPGListFragment) activity.getFragmentManager().findFragmentById(R.id.player_EPGList);
    }

    private void waitForGuide() {
        waitFor("the guide", () -> guide() != null && guide().getView() != null);
    }

    /** The index of the show on now, found from the shows' own times. */
    private static int playingIndex(List<EPGV2> guide) {
        // Show times are in epoch seconds, so the clock in milliseconds is divided by 1000 before
        // comparing.
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < guide.size(); i++) {
            EPGV2 show = guide.get(i);
            // Rows with id -1 are date titles and are skipped; the end time is exclusive, so a
            // show ending exactly now is not counted.
            if (!show.getId().equals("-1") && show.getStart() <= now && now < show.getEnd()) return i;
        }
        throw new AssertionError("nothing on now");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tapPlayer() {
        // A single ACTION_DOWN at 10,10, with no ACTION_UP, is what the tests below rely on to
        // show the controls.
        activity.findViewById(R.id.player_view).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void channelShowsItsNameAndScrolledGuideAndPlaysTheHlsLink() throws Exception {
        TVChannel channel = playPortalChannel(101);
        start(viewIntent("http://127.0.0.1:8088/live/101/index.m3u8"));

        assertEquals("Metro News", text(R.id.player_title_TV));
        // An m3u8 link must be prepared as an HlsMediaSource, while the mp4 link in the movie test
        // gets an ExtractorMediaSource.
        assertTrue(preparedSource() instanceof HlsMediaSource);
        waitForGuide();

        // A date title row before the first show of each day.
        List<EPGV2> guide = channel.getFullEPG();
        List<String> expected = new ArrayList<>();
        List<String> names = new ArrayList<>();
        LocalDate day = null;
        // Builds the expected order: a formatted day title goes in front of each real show whose
        // day differs from the previous show's, and title rows add only their own name to names.
        // Two shows on one day and one on the next give title, show, show, title, show.
        for (EPGV2 show : guide) {
            names.add(show.getName());
            if (show.getId().equals("-1")) continue;
            LocalDate showDay = Instant.ofEpochSecond(show.getStart()).atZone(ZoneId.systemDefault()).toLocalDate();
            if (!showDay.equals(day)) {
                expected.add(new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault())
                        .format(new Date(show.getStart() * 1000L)));
            }
            day = showDay;
            expected.add(show.getName());
        }
        assertEquals(expected, names);
        // At least two title rows means the guide covers at least two days.
        assertTrue("today and tomorrow", guide.stream().filter(e -> e.getId().equals("-1")).count() >= 2);

        // The list starts at the show now playing, which its row names with its start time.
        int playing = playingIndex(guide);
        RecyclerView list = activity.findViewById(R.id.epg_recycler_view);
        // The guide is scrolled so that the show on now is the first visible row.
        assertEquals(playing, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        View row = list.getLayoutManager().findViewByPosition(playing);
        assertEquals(guide.get(playing).getName(), ((TextView) row.findViewById(R.id.epg_row_text_tv)).getText().toString());
        assertEquals(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(guide.get(playing).getStart() * 1000L)),
                ((TextView) row.findViewById(R.id.epg_row_date_tv)).getText().toString());
    }

    @Test
    public void closedPlayerLeavesNoGuideListBehind() throws Exception {
        playPortalChannel(101);
        ActivityController<PlayerActivity> controller = start(viewIntent("http://127.0.0.1:8088/live/101/index.m3u8"));
        waitForGuide();
        controller.pause().stop().destroy();
        // The field is read with get(null), so it is a static of EPGListFragment, and destroying
        // the activity must leave it null.
        Field list = EPGListFragment.class.getDeclaredField("recyclerView");
        list.setAccessible(true);
        assertNull(list.get(null));
    }

    @Test
    public void errorsAreToastedAndCloseThePlayerThreeSecondsLater() throws Exception {
        playMovie();
        ActivityController<PlayerActivity> first = start(viewIntent("http://127.0.0.1:8088/media/movie1.mp4"));
        // A load error reaches the activity's event logger, which broadcasts it.
        ((EventLogger) field(activity, "eventLogger")).onLoadError(new IOException("Response code: 404"));
        shadowOf(Looper.getMainLooper()).idle();
        // The 404 in the exception message is turned into this not-found text.
        assertEquals("The requested resource could not be found", ShadowToast.getTextOfLatestToast());
        // Not finishing at 2900 ms but finishing after another 100 ms pins the close to 3000 ms
        // after the error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
        // The first activity is torn down completely before the next start.
        first.pause().stop().destroy();

        // A message naming an internal error is shown as it is, even with a code in it.
        start(viewIntent("http://127.0.0.1:8088/media/movie1.mp4"));
        // The broadcast is sent directly to the one the activity listens to, with action and extra
        // both named EventLogger, bypassing the logger.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("EventLogger").putExtra("EventLogger", "Internal error 503 in Renderer"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("Internal error 503 in Renderer", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void radioStationIsPortraitWithArtworkAndShowsWhatPlaysWhenTapped() throws Exception {
        TVChannel channel = playPortalChannel(110);
        start(viewIntent("http://127.0.0.1:8088/radio/110/stream.mp3"));

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("Jazz Radio", text(R.id.player_title_TV));
        View playerView = activity.findViewById(R.id.player_view);
        // Exactly one visible ImageView with a drawable inside the player view, which is the
        // station's artwork.
        assertEquals(1, findAll(playerView, ImageView.class,
                v -> v.isShown() && v.getDrawable() != null).size());

        waitForGuide();
        tapPlayer();
        TextView playing = activity.findViewById(R.id.exo_player_currently_playing_TV);
        assertTrue(playing.isShown());
        String show = channel.getFullEPG().get(playingIndex(channel.getFullEPG())).getName();
        // The label joins the channel name and the show on now with a colon and a space.
        assertEquals("Jazz Radio: " + show, playing.getText().toString());
    }

    @Test
    @Config(qualifiers = "land")
    public void movieIsLandscapeWithSeekBarAndTitleAndNoGuide() throws Exception {
        playMovie();
        start(viewIntent("http://127.0.0.1:8088/media/movie1.mp4"));

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(preparedSource() instanceof ExtractorMediaSource);
        assertEquals(View.GONE, activity.findViewById(R.id.player_EPGList).getVisibility());
        // For a movie the guide pane is hidden and no guide fragment is attached at all.
        assertNull(guide());
        tapPlayer();
        assertTrue(activity.findViewById(R.id.exo_progress).isShown());
        assertEquals("Golden Orchard (1992)", text(R.id.exo_player_currently_playing_TV));
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheMenuButtonTogglesTheGuide() throws Exception {
        playPortalChannel(104);
        start(viewIntent("http://127.0.0.1:8088/live/104/index.m3u8"));
        waitForGuide();
        View pane = activity.findViewById(R.id.player_EPGList);
        assertEquals(View.GONE, pane.getVisibility());
        // The bottom controls hold exactly one ImageButton, the menu button, and each click flips
        // the pane's visibility.
        List<ImageButton> menu = findAll(activity.findViewById(R.id.exo_player_bottom_controls_RL),
                ImageButton.class, v -> true);
        assertEquals(1, menu.size());
        menu.get(0).performClick();
        assertEquals(View.VISIBLE, pane.getVisibility());
        menu.get(0).performClick();
        assertEquals(View.GONE, pane.getVisibility());
    }

    @Test
    public void otherIntentsBuildAListSourceOrToastTheirError() throws Exception {
        playMovie();
        start(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .setAction("com.google.android.exoplayer.demo.action.VIEW_LIST")
                .putExtra("uri_list", new String[]{"http://127.0.0.1:8088/live/101/index.m3u8",
                        "http://127.0.0.1:8088/media/movie1.mp4"}));
        // A list intent yields a ConcatenatingMediaSource whose parts follow the URI order, each
        // with the source type of its own link.
        ConcatenatingMediaSource list = (ConcatenatingMediaSource) preparedSource();
        assertTrue(list.mediaSources[0] instanceof HlsMediaSource);
        assertTrue(list.mediaSources[1] instanceof ExtractorMediaSource);

        start(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).setAction("other.ACTION"));
        assertEquals("Unexpected intent action: other.ACTION", ShadowToast.getTextOfLatestToast());
        // An unknown action shows a toast and leaves no player source.
        assertNull(preparedSource());

        start(viewIntent("http://127.0.0.1:8088/media/movie1.mp4")
                .putExtra("drm_scheme_uuid", "01234567-89ab-cdef-0123-456789abcdef"));
        assertEquals(activity.getString(R.string.error_drm_unsupported_scheme), ShadowToast.getTextOfLatestToast());
        assertNull(field(activity, "player"));
    }
}
