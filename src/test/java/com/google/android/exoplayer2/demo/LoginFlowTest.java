/*
 * Drives the real login and chooser fragments against the portal and checks what each outcome
 * leaves on screen and in the StalkerInfo singleton. Each test resets shared state, builds a fresh
 * LoginActivity, fills and submits the form through logIn, then polls with waitFor because the
 * portal's answers arrive asynchronously. A valid login must end on the chooser with a user id and
 * token stored and both sides clickable. Each failure must show its message and then bring the
 * login form back. Two failures come from overriding the portal's answer for the version script
 * before logging in.
 */
package com.google.android.exoplayer2.demo;

import static com.google.android.exoplayer2.demo.AppTestSupport.findAll;
import static com.google.android.exoplayer2.demo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.fragments.ChooseVodTvFragment;
import com.google.android.exoplayer2.demo.fragments.LoginFragment;
import com.google.android.exoplayer2.demo.model.StalkerInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Logging in through the real fragments against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.DeviceBack.class)
public class LoginFlowTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshState();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Static and package-private so that MoviesTest can log in the same way; both fields are
     * filled before the click, so the click sees the entered values.
     */
    static void logIn(LoginActivity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.fragment_login_username_et)).setText(username);
        ((EditText) activity.findViewById(R.id.fragment_login_password_et)).setText(password);
        activity.findViewById(R.id.fragment_login_login_btn).performClick();
    }

    /**
     * The fragment now attached to the login activity's container, or null when none is.
     */
    private Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.stalker_activity_container);
    }

    /**
     * Matches on contains rather than equality, so a message longer than the expected text still
     * counts, which the version-page test relies on.
     */
    private boolean showsText(String text) {
        return !findAll(activity.getWindow().getDecorView(), TextView.class,
                view -> view.getText().toString().contains(text)).isEmpty();
    }

    @Test
    public void validLoginRunsTheChecksAndOpensTheChooser() {
        logIn(activity, "demo", "demo");
        // Checked without waiting: the username is expected to be stored as soon as login is
        // pressed, before any portal answer.
        assertEquals("demo", StalkerInfo.getInstance().getUsername());

        waitFor("the chooser", () -> shown() instanceof ChooseVodTvFragment);
        // The user id and token come from the portal's answers, so they are checked only once the
        // chooser is shown.
        assertEquals("1001", StalkerInfo.getInstance().getUserId());
        assertFalse(StalkerInfo.getInstance().getToken().isEmpty());
        // The chooser pings the session and loads both sides, which then become clickable.
        waitFor("both sides loaded", () -> activity.findViewById(R.id.fragment_choose_tv_PB).getVisibility() == View.GONE
                && activity.findViewById(R.id.fragment_choose_vod_PB).getVisibility() == View.GONE);
        assertTrue(activity.findViewById(R.id.fragment_choose_tv_LL).hasOnClickListeners());
        assertTrue(activity.findViewById(R.id.fragment_choose_vod_LL).hasOnClickListeners());
    }

    private void assertLoginFailsWith(String username, String password, String message) {
        logIn(activity, username, password);
        // The message is awaited first and the form second, so a test fails on the missing message
        // before it fails on the fragment change.
        waitFor("the message " + message, () -> showsText(message));
        waitFor("the login form", () -> shown() instanceof LoginFragment);
    }

    @Test
    public void wrongPasswordShowsTheMessageAndReturnsToLogin() {
        assertLoginFailsWith("demo", "wrong", "Invalid response from server");
    }

    @Test
    public void expiredAccountShowsTheMessageAndReturnsToLogin() {
        assertLoginFailsWith("expired", "expired", "Your account has expired");
    }

    @Test
    public void disabledAccountShowsTheMessageAndReturnsToLogin() {
        assertLoginFailsWith("disabled", "disabled", "You are not allowed to access the server");
    }

    @Test
    public void versionErrorStatusShowsTheMessageAndReturnsToLogin() {
        AppTestSupport.PORTAL.answer("stalker_portal/c/version.js", 404, "Not found");
        assertLoginFailsWith("demo", "demo", "Invalid response from server");
    }

    @Test
    public void versionPageWithoutANumberShowsTheMessageAndReturnsToLogin() {
        // The page holds no version number; the expected message ends with the start of the page
        // body, and showsText matches only that beginning.
        AppTestSupport.PORTAL.answer("stalker_portal/c/version.js", 200, "<html>It's down for a while. Sorry.</html>");
        assertLoginFailsWith("demo", "demo", "Invalid response from server: <html>It's down");
    }
}
