/*
 * Holds what every Robolectric test here relies on: one PortalServer started on port 8088 when the
 * class loads, a reset of the app's static models, the event bus and the snackbar manager before
 * each test, and a polling loop that runs the main looper until a condition holds. Tests call
 * freshState in their setup, act on the UI, then use waitFor, because answers produced on other
 * threads reach the app only when the main looper runs. findAll and recreateViewTwice inspect and
 * churn view trees, and DeviceBack and PingAnswerDuringCheck plug in as a shadow and an event
 * subscriber.
 */
package com.google.android.exoplayer2.demo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.demo.model.AppStatus;
import com.google.android.exoplayer2.demo.model.MessageEvent;
import com.google.android.exoplayer2.demo.model.MovieResponseV2;
import com.google.android.exoplayer2.demo.model.MoviesCategoriesV2Response;
import com.google.android.exoplayer2.demo.model.StalkerInfo;
import com.google.android.exoplayer2.demo.retrofit.LiveChannelsApi;
import com.google.android.exoplayer2.demo.retrofit.MoviesApi;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import portal.PortalServer;

/**
 * Shared by the tests: the portal stand-in on the port the app's stalker_server names, a fresh
 * process state for each test (the app keeps its models in statics), and waiting for answers that
 * Retrofit hands to the main looper.
 */
public final class AppTestSupport {

    /**
     * Kept in a static field so the lock stays referenced while PORTAL is in use; nothing here
     * releases it, so it lasts until the JVM ends.
     */
    private static FileLock portalLock;
    /**
     * Initialised once per class loader, the first time AppTestSupport is touched, so every test
     * class in the same JVM shares this one server.
     */
    public static final PortalServer PORTAL = startPortal();

    /** Test runs on one machine share the port the app names, so each waits for the one before. */
    private static PortalServer startPortal() {
        // FileChannel.lock blocks until no other process holds a lock on the same file, so a
        // second test JVM on this machine waits here instead of finding port 8088 taken.
        try {
            portalLock = FileChannel.open(Paths.get("/tmp/iptv-portal-8088.lock"),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
        } catch (IOException e) {
            // A static initialiser cannot throw a checked exception, so the failure comes out as
            // an ExceptionInInitializerError when the class first loads.
            throw new UncheckedIOException(e);
        }
        // The port is fixed rather than chosen free because it has to match the server address the
        // app itself is built with.
        return PortalServer.start(8088);
    }

    private AppTestSupport() {
    }

    /**
     * Robolectric's own Activity.onBackPressed only finishes the activity; this one runs the
     * platform's, which pops the fragment back stack first, as on a device.
     */
    @Implements(Activity.class)
    public static class DeviceBack extends ShadowActivity {
        /**
         * Robolectric injects the activity this shadow belongs to, which gives the reflector its
         * target.
         */
        @RealObject
        private Activity realActivity;

        @Implementation
        @Override
        protected void onBackPressed() {
            // @Direct calls the real Activity.onBackPressed and bypasses this shadow, so the call
            // does not come back into this method.
            reflector(PlatformActivity.class, realActivity).onBackPressed();
        }

        @ForType(Activity.class)
        interface PlatformActivity {
            @Direct
            void onBackPressed();
        }
    }

    /** Portal data, app statics and the event bus as on a fresh start. */
    public static void freshState() throws Exception {
        // The server side is reset first, then each app static, so the next activity built sees
        // neither an earlier test's portal data nor its models.
        PORTAL.reset();
        DemoApplication.resetModels();
        // Fields are found by name through reflection, so a renamed field fails here with
        // NoSuchFieldException rather than at compile time.
        setStatic(StalkerInfo.class, "instance", null);
        setStatic(AppStatus.class, "instance", null);
        setStatic(MoviesCategoriesV2Response.class, "sResult", null);
        MovieResponseV2.resetModel();
        // EventBus.getDefault builds a new default bus when this field is null, so subscribers an
        // earlier test registered, such as Answers or PingAnswerDuringCheck, are dropped.
        setStatic(EventBus.class, "defaultInstance", null);
        // An indefinite snackbar of an earlier test would hold back every later one.
        setStatic(Class.forName("android.support.design.widget.SnackbarManager"), "sSnackbarManager", null);
        // MoviesApi and LiveChannelsApi keep request flags and counters in statics; each is set to
        // a fixed value here so one test's pending search, reload or spent counter cannot change
        // the next test's requests.
        setStatic(MoviesApi.class, "categoryFirstLoad", new HashMap<String, Boolean>());
        setStatic(MoviesApi.class, "waitingForStatus", false);
        setStatic(MoviesApi.class, "searchPending", false);
        setStatic(MoviesApi.class, "retryType", 14);
        setStatic(LiveChannelsApi.class, "retryIndex", 14);
        setStatic(LiveChannelsApi.class, "reloadPending", false);
    }

    /**
     * Passing null as the target is what makes Field.set address a static field; an instance field
     * would throw NullPointerException, and a static final one IllegalAccessException even after
     * setAccessible.
     */
    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds; answers from the portal arrive meanwhile. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A 15-second deadline; when it passes, fail throws an AssertionError naming what, so a
        // hung request reports which wait ran out.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // idle runs every task already posted to the main looper, where the app's callbacks
            // land, and the condition is checked only after that.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                // The short sleep gives the server and network threads time before the looper is
                // drained again; an interrupt becomes a test failure instead of being swallowed.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("Timed out waiting for " + what);
    }

    /** Every view under the root (the root included) that the test accepts. */
    public static <T extends View> List<T> findAll(View root, Class<T> type, Predicate<T> test) {
        // Depth-first and pre-order: the root before its children, and children in child index
        // order, so get(0) is the first match in that order.
        List<T> found = new ArrayList<>();
        // The predicate only ever sees views of the requested type, so it can call methods of that
        // type such as getText.
        if (type.isInstance(root) && test.test(type.cast(root))) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Only views attached at call time are visited, so a RecyclerView yields just the rows
            // it has laid out.
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(findAll(group.getChildAt(i), type, test));
        }
        return found;
    }

    /** Destroys the fragment's view and makes it again, twice, the second time before a row is drawn. */
    public static void recreateViewTwice(Activity activity, Fragment fragment) {
        // Detach destroys the fragment's view and attach builds a new one; commitNow runs each
        // transaction at once, so the second detach reaches the view from the first attach before
        // the looper has run and before any row is drawn.
        for (int i = 0; i < 2; i++) {
            activity.getFragmentManager().beginTransaction().detach(fragment).commitNow();
            activity.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        }
        // Only now do the posted layout and data callbacks run, against the last view made.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a session ping's answer, as a list screen's start does, while a session check runs. */
    public static class PingAnswerDuringCheck {
        /**
         * Registered by a test on the default bus; each time a Server version query answer is
         * posted, it posts an Active session query event of its own during that same delivery, so
         * the second answer arrives while the check is still running.
         */
        @Subscribe
        public void onMessageEvent(MessageEvent event) {
            if (event.getFromQuery().equals("Server version query"))
                EventBus.getDefault().post(new MessageEvent("Active session query", "", true, 200));
        }
    }
}
