/*
 * Starts LoginActivity the way the launcher does and prints its visible view tree. When the user
 * and password system properties are given, it also types them into the login fields, clicks the
 * login button and prints the screen it reaches. The portal is started on port 8088 first, or
 * reused if something already holds that port. After the click, the main looper is pumped with
 * short sleeps until ChooseVodTvFragment fills the container, or about ten seconds pass. A further
 * two seconds follow before the second printout.
 */
package com.google.android.exoplayer2.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.fragments.ChooseVodTvFragment;

import java.io.UncheckedIOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/**
 * Starts the app as the launcher does, with Robolectric as its host, and prints the screen it
 * shows. With -Duser and -Dpassword it logs in against the portal (started here when none runs)
 * and prints each screen it reaches. Run by the README's start command; not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        try {
            // Any UncheckedIOException from starting is taken to mean a portal already holds port
            // 8088, and the run goes on with it.
            PortalServer.start(8088);
        } catch (UncheckedIOException alreadyRunning) {
            System.out.println("Using the portal already listening on port 8088");
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        report("Launcher screen", activity);

        String user = System.getProperty("user");
        String password = System.getProperty("password");
        // Without both properties only the launcher screen is printed.
        if (user == null || password == null) return;
        ((EditText) activity.findViewById(R.id.fragment_login_username_et)).setText(user);
        ((EditText) activity.findViewById(R.id.fragment_login_password_et)).setText(password);
        activity.findViewById(R.id.fragment_login_login_btn).performClick();
        // Up to 500 rounds of 20 ms, about ten seconds, stopping early once the fragment is shown;
        // if it never appears, the screen is still printed.
        for (int i = 0; i < 500 && !(activity.getFragmentManager()
                .findFragmentById(R.id.stalker_activity_container) instanceof ChooseVodTvFragment); i++) {
            // Idling runs the work posted to the main looper; the sleep gives the background
            // requests time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A further 100 rounds, about two seconds, let the new screen finish loading before it is
        // printed.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        report("After logging in as " + user, activity);
    }

    private static void report(String title, Activity activity) {
        System.out.println("== " + title + ": " + activity.getClass().getSimpleName() + " ==");
        // Starts at android.R.id.content so only the app's own views are printed, not the window
        // decoration.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only ids whose top byte is 0x7f are looked up by name; View.NO_ID and other ids print no
        // name.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = "";
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Shows the text in quotes, or the hint in parentheses when the text is empty, or
            // nothing; any error text is appended.
            text = textView.getText().length() > 0 ? " \"" + textView.getText() + "\""
                    : textView.getHint() != null ? " (" + textView.getHint() + ")" : "";
            if (textView.getError() != null) text += " error: " + textView.getError();
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of nesting adds two spaces of indent.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
