/*
 * Checks that the login screen shows its username field, password field and a visible login
 * button. It then checks that pressing login with only a password filled puts the empty-field
 * error on the username layout and moves focus to the username field.
 */
package com.google.android.exoplayer2.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.deploy.iptv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshState();
    }

    @Test
    public void launcherShowsLoginFormAndEmptyUsernameError() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        EditText username = activity.findViewById(R.id.fragment_login_username_et);
        EditText password = activity.findViewById(R.id.fragment_login_password_et);
        Button login = activity.findViewById(R.id.fragment_login_login_btn);
        assertNotNull(username);
        assertNotNull(password);
        assertEquals(View.VISIBLE, login.getVisibility());

        password.setText("secret");
        login.performClick();

        TextInputLayout usernameLayout = activity.findViewById(R.id.fragment_login_username_layout);
        // getError returns a CharSequence, so String.valueOf turns it into a String for comparison
        // with the resource text; a missing error would become the text null and fail the
        // comparison.
        assertEquals(activity.getString(R.string.err_msg_is_empty), String.valueOf(usernameLayout.getError()));
        assertTrue(username.hasFocus());
    }
}
