/*
 * Drives RestService's intent actions one at a time against the portal in AppTestSupport.PORTAL
 * and checks two things: what reaches the result receiver, and what lands in the StalkerInfo,
 * TVChannels and TVGenres singletons. Each run fills an intent with the action and the shared
 * RestQueriesReceiver, calls onHandleIntent directly, then idles the main looper so the receiver's
 * callbacks reach the results list. The singletons outlive each action, so later steps find what
 * earlier ones stored. That is why tests run the token step before steps whose portal paths
 * contain the user id. unreachable swaps the JVM-wide ProxySelector so that chosen requests are
 * refused.
 */
package com.google.android.exoplayer2.demo;

import static com.google.android.exoplayer2.demo.AppTestSupport.PORTAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;


import com.google.android.exoplayer2.demo.model.StalkerInfo;
import com.google.android.exoplayer2.demo.model.TVChannel;
import com.google.android.exoplayer2.demo.model.TVChannels;
import com.google.android.exoplayer2.demo.model.TVGenres;
import com.google.android.exoplayer2.demo.util.RestQueriesReceiver;
import com.google.android.exoplayer2.demo.util.RestService;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.util.ReflectionHelpers;

/** RestService's actions against the portal stand-in, each through a freshly started service. */
@RunWith(RobolectricTestRunner.class)
public class RestServiceTest {

    /**
     * Collects every receiver callback as "code message"; run clears it first and returns a copy,
     * so each call sees only the messages of its own action.
     */
    private final List<String> results = new ArrayList<>();
    private RestQueriesReceiver receiver;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshState();
        // Callbacks are handed to a handler on the main looper, which is why run idles that looper
        // before it reads results.
        receiver = new RestQueriesReceiver(new Handler(Looper.getMainLooper()));
        // Joins the result code and the message with one space, so a success reads "1 ..." and a
        // failure "0 ...".
        receiver.setReceiver((code, data) -> results.add(code + " " + data.getString("bundle_message_key")));
    }

    /** Starts the service with the action and returns what its receiver got: "code message". */
    private List<String> run(String action, Intent intent) {
        // A new service is created and destroyed around each single action, so nothing held by a
        // service instance carries over between calls.
        IntentServiceController<RestService> service = Robolectric.buildIntentService(RestService.class).create();
        List<String> sent = run(service.get(), action, intent);
        service.destroy();
        return sent;
    }

    private List<String> run(String action) {
        return run(action, new Intent());
    }

    /** Hands the action to a service that is already running, as with intents queued one after another. */
    private List<String> run(RestService service, String action, Intent intent) {
        results.clear();
        // The receiver travels in the intent under "Rest_Queries_Receiver"; the service reports
        // through it.
        intent.setClass(RuntimeEnvironment.getApplication(), RestService.class).setAction(action)
                .putExtra("Rest_Queries_Receiver", receiver);
        // Calling onHandleIntent by reflection runs the action synchronously on the test thread.
        // Its requests have therefore finished before the looper is idled.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        shadowOf(Looper.getMainLooper()).idle();
        // Copied because results is cleared and reused by the next run.
        return new ArrayList<>(results);
    }

    /**
     * Runs the steps while every connection to a path containing the text goes through a proxy on
     * a port where nothing listens, as when the portal cannot be reached.
     */
    private static void unreachable(String pathPart, Runnable steps) throws IOException {
        int closedPort;
        // Port 0 lets the system pick a free loopback port; the socket is closed right after its
        // number is read, so nothing listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // An HTTP proxy on that closed port makes every connection routed through it fail with
        // "Connection refused".
        Proxy nowhere = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), closedPort));
        ProxySelector original = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // An empty pathPart matches every path and cuts off the whole portal;
                // "/tv-channels" cuts off only the channel requests.
                return Collections.singletonList(uri.getPath().contains(pathPart) ? nowhere : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            steps.run();
        } finally {
            // Restored in finally because the default selector is shared by the whole JVM; a
            // failed assertion must not leave later tests behind the dead proxy.
            ProxySelector.setDefault(original);
        }
    }

    private void signIn(String username, String password) {
        // Only stores the credentials in the singleton; no request is made until an action runs.
        StalkerInfo.getInstance().setUsername(username);
        StalkerInfo.getInstance().setPassword(password);
    }

    private TVChannel channel(int id) {
        // Linear search of the loaded channels; a missing id fails the test with that id in the
        // message.
        for (TVChannel channel : TVChannels.getInstance().getResults()) if (channel.getId() == id) return channel;
        throw new AssertionError("no channel " + id);
    }

    @Test
    public void loginChainSendsEachStepsResultAndFillsTheModels() {
        signIn("demo", "demo");

        // The step's message and its tag are concatenated without a separator, as in "Stalker
        // version: 5.3" followed by "server check".
        assertEquals(Collections.singletonList("1 Stalker version: 5.3server check"), run("check_server_version"));

        List<String> token = run("get_token_and_user_id");
        // The token step stores the user id and token; the portal paths used later, such as
        // users/1001, depend on that id.
        assertEquals("1001", StalkerInfo.getInstance().getUserId());
        assertFalse(StalkerInfo.getInstance().getToken().isEmpty());
        assertEquals(Collections.singletonList("1 Extracted token: " + StalkerInfo.getInstance().getToken()
                + " for userID 1001token check"), token);

        List<String> user = run("check_user_access");
        assertEquals(1, user.size());
        // Only the code and the tag are fixed here; the user message itself is not checked.
        assertTrue(user.get(0), user.get(0).startsWith("1 ") && user.get(0).endsWith("user check"));

        assertEquals(Collections.singletonList("1 You have access to 10 channels!channels_check"),
                run("if_we_are_logged_get_the_channels"));
        // The channels action also loads the genres, four of them, before the ten channels.
        assertEquals(4, TVGenres.getInstance().getResults().size());
        assertEquals("Metro News", channel(101).getName());
        // Genres were there when the channels came, so the channels are sorted into them.
        assertEquals(3, TVChannels.getCategorizedChannels().get("Sports").size());

        // The link is for the channel number passed in the "channel_no" extra.
        assertEquals(Collections.singletonList("1 http://127.0.0.1:8088/live/104/index.m3u8channels_get_link"),
                run("get_the_link_for_channel", new Intent().putExtra("channel_no", 104)));
    }

    @Test
    public void versionPageWithoutANumberFailsTheServerCheck() {
        // Overrides the reply for that one path: a 200 page with no version number must still fail
        // the check with code 0.
        PORTAL.answer("stalker_portal/c/version.js", 200, "<html>It's down for a while. Sorry.</html>");

        assertEquals(Collections.singletonList("0 Cannot connect to serverserver check"), run("check_server_version"));
    }

    @Test
    public void compressedRepliesAreReadAsText() {
        // With compressed replies the same messages as the plain chain are expected, so every step
        // must decode the body before reading it.
        PORTAL.gzip();
        signIn("demo", "demo");

        assertEquals(Collections.singletonList("1 Stalker version: 5.3server check"), run("check_server_version"));
        run("get_token_and_user_id");
        assertTrue(run("check_user_access").get(0).startsWith("1 "));
        assertEquals(Collections.singletonList("1 You have access to 10 channels!channels_check"),
                run("if_we_are_logged_get_the_channels"));
        assertEquals(Collections.singletonList("1 http://127.0.0.1:8088/live/104/index.m3u8channels_get_link"),
                run("get_the_link_for_channel", new Intent().putExtra("channel_no", 104)));
    }

    @Test
    public void wrongPasswordFailsTheTokenStep() {
        signIn("demo", "wrong");

        // A rejected login gives code 0 with the token-extraction message.
        assertEquals(Collections.singletonList("0 Could not extract access token and/or user idtoken check"),
                run("get_token_and_user_id"));
        // On failure the user id stays empty rather than holding a value from the reply.
        assertEquals("", StalkerInfo.getInstance().getUserId());
    }

    @Test
    public void portalThatCannotBeReachedFailsEachStep() throws Exception {
        signIn("demo", "demo");
        // The token is taken while the portal is reachable, so the later steps have a user id and
        // fail only on the connection.
        run("get_token_and_user_id");
        unreachable("", () -> {
            assertEquals(Collections.singletonList("0 Could not extract access token and/or user idtoken check"),
                    run("get_token_and_user_id"));
            assertEquals(Collections.singletonList("0 Connection refuseduser check"), run("check_user_access"));
            assertEquals(Collections.singletonList("0 Connection refusedchannels_get_link"),
                    run("get_the_link_for_channel", new Intent().putExtra("channel_no", 104)));
        });
    }

    @Test
    public void stepThatCannotReachThePortalFailsAlthoughTheSameStepSucceededBefore() throws Exception {
        signIn("demo", "demo");
        // One service instance handles every action, so each failure below shows that an earlier
        // success on that same instance is not reused when the portal is gone.
        RestService service = Robolectric.buildIntentService(RestService.class).create().get();
        // Reused for both link calls; run sets its class, action and receiver again each time.
        Intent link = new Intent().putExtra("channel_no", 104);

        assertEquals(Collections.singletonList("1 Stalker version: 5.3server check"),
                run(service, "check_server_version", new Intent()));
        unreachable("", () -> assertEquals(Collections.singletonList("0 Cannot connect to serverserver check"),
                run(service, "check_server_version", new Intent())));
        assertTrue(run(service, "get_token_and_user_id", new Intent()).get(0).startsWith("1 "));
        unreachable("", () -> assertEquals(Collections.singletonList("0 Could not extract access token and/or user idtoken check"),
                run(service, "get_token_and_user_id", new Intent())));
        assertTrue(run(service, "if_we_are_logged_get_the_genres", new Intent()).get(0).startsWith("1 "));
        unreachable("", () -> assertEquals(Collections.singletonList("0 Connection refusedgenres_check"),
                run(service, "if_we_are_logged_get_the_genres", new Intent())));
        assertTrue(run(service, "get_the_link_for_channel", link).get(0).startsWith("1 "));
        unreachable("", () -> assertEquals(Collections.singletonList("0 Connection refusedchannels_get_link"),
                run(service, "get_the_link_for_channel", link)));
    }

    @Test
    public void channelsThatCannotBeReachedAfterTheGenresFailTheChannelsStep() throws Exception {
        signIn("demo", "demo");
        run("get_token_and_user_id");
        // Answers the genres with one genre so the channels step gets past its genre request; only
        // the following /tv-channels request is cut off.
        PORTAL.answer("stalker_portal/api/v2/users/1001/tv-genres", 200,
                "{\"status\":\"OK\",\"results\":[{\"id\":\"1\",\"title\":\"News\"}]}");
        unreachable("/tv-channels", () -> assertEquals(Collections.singletonList("0 Connection refusedchannels_check"),
                run("if_we_are_logged_get_the_channels")));
    }

    @Test
    public void linkErrorPageThatNamesAnAddressFailsTheLinkStep() {
        signIn("demo", "demo");
        run("get_token_and_user_id");
        // A 500 whose body contains an address must be reported as a failure, not handed out as
        // the channel link.
        PORTAL.answer("stalker_portal/api/v2/users/1001/tv-channels/104/link", 500,
                "<html>Server error, see http://127.0.0.1:8088/help</html>");
        assertEquals(Collections.singletonList("0 Get channels: Trouble connecting to the serverchannels_get_link"),
                run("get_the_link_for_channel", new Intent().putExtra("channel_no", 104)));
    }

    @Test
    public void favoriteFlagChangesThePortalAndSendsNothing() {
        signIn("demo", "demo");
        run("get_token_and_user_id");

        // favorite_flag true marks channel 105 on the portal; the action sends nothing to the
        // receiver.
        Intent add = new Intent().putExtra("channel_no", 105).putExtra("favorite_flag", true);
        assertTrue(run("set_channel_as_favorite", add).isEmpty());
        // The channels are fetched again to read the favorite flags as the portal now reports
        // them.
        run("if_we_are_logged_get_the_channels");
        assertEquals(1, (int) channel(105).getFavorite());

        Intent remove = new Intent().putExtra("channel_no", 101).putExtra("favorite_flag", false);
        assertTrue(run("set_channel_as_favorite", remove).isEmpty());
        run("if_we_are_logged_get_the_channels");
        assertEquals(0, (int) channel(101).getFavorite());
        // Removing channel 101 leaves the earlier mark on 105 in place.
        assertEquals(1, (int) channel(105).getFavorite());
    }
}
