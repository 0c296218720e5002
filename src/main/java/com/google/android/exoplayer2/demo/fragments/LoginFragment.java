/*
 * Collects the login credentials and starts the login sequence. onCreateView binds the views,
 * pre-fills both fields from the StalkerInfo singleton and attaches focus and click listeners
 * built from this fragment. attemptLogin checks both fields, saves the trimmed values back into
 * StalkerInfo and replaces this fragment with GetChannelsFragment on a back-stack transaction, so
 * a failed login can come back here. When a field is blank, it marks that field and shows a dialog
 * instead.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.deploy.iptv.R;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.google.android.exoplayer2.demo.model.StalkerInfo;

public class LoginFragment extends Fragment {

    private Unbinder unbinder;

    @BindView(R.id.fragment_login_username_et)
    EditText mUsernameET;
    @BindView(R.id.fragment_login_password_et)
    EditText mPasswordET;

    @BindView(R.id.fragment_login_username_layout)
    TextInputLayout mUsernameLayout;
    @BindView(R.id.fragment_login_password_layout)
    TextInputLayout mPasswordLayout;

    @BindView(R.id.fragment_login_login_btn)
    Button mLoginBtn;

    //// Clicks listener region

    void onLoginClick(View view) {
        attemptLogin();
    }

    //// Focus listener region

    void onPasswordFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Moves the cursor to the end, so typing after focusing adds to a pre-filled password
            // rather than inserting at its start.
            mPasswordET.setSelection(mPasswordET.length());
        }
    }

    private void fillSavedCredentials() {
        StalkerInfo stalkerInfo = StalkerInfo.getInstance();
        String username = stalkerInfo.getUsername();
        String password = stalkerInfo.getPassword();

        mUsernameET.setText(username);
        mPasswordET.setText(password);

        // When both saved values are non-blank, focus goes straight to the login button, so the
        // user can log in without touching the fields.
        if (!username.trim().isEmpty() && !password.trim().isEmpty())
            mLoginBtn.requestFocus();
    }

    @SuppressLint("ResourceType")
    private void attemptLogin() {
        // Check that the user didn't enter empty username or password
        // and point him to them if there are such problems
        if (!validateUsername() || !validatePassword()) {
            // Because of short-circuiting, a blank username stops the check before the password is
            // looked at, so only the username gets its error and focus. A blank password alone is
            // flagged once the username passes.
            new MaterialStyledDialog.Builder(getActivity())
                    .setTitle("Username or password cannot be empty")
                    .setDescription("Please revisit the entered data or contact ... to get the login credentials")
                    .setHeaderColor(R.color.colorPrimaryDark)
                    .setIcon(R.drawable.caution_icon)
                    .setCancelable(true)
                    .withIconAnimation(true)
                    .withDivider(true)
                    .setScrollable(true)
                    .setHeaderDrawable(R.drawable.toronto_material)
                    .withDarkerOverlay(true)
                    .withDialogAnimation(true, Duration.SLOW)
                    .show();
            return;
        }

        // Save the login credentials
        StalkerInfo.getInstance().setUsername(mUsernameET.getText().toString().trim());
        StalkerInfo.getInstance().setPassword(mPasswordET.getText().toString().trim());

        // Open up the loading channels fragment
        GetChannelsFragment getChannelsFragment = new GetChannelsFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.slide_in_up, R.animator.slide_out_upper,
                R.animator.slide_in_upper, R.animator.slide_out_down);
        // GetChannelsFragment backs out to this form through this entry after a failed query, and
        // pops the entry itself after a successful user check.
        transaction.addToBackStack(null);
        transaction.replace(R.id.stalker_activity_container, getChannelsFragment)
                .commit();
    }

    // UI region

    private void focusAndShowKeyboard(View textField) {
        if (textField.requestFocus()) {
            // The keyboard mode is changed only when the field actually took focus.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Returns true when the username is non-blank after trimming, and clears any earlier error;
     * otherwise it shows the empty-field error, focuses the field and returns false. Input made
     * only of whitespace counts as empty.
     */
    private boolean validateUsername() {
        if (mUsernameET.getText().toString().trim().isEmpty()) {
            mUsernameLayout.setError(getString(R.string.err_msg_is_empty));
            focusAndShowKeyboard(mUsernameET);
        } else {
            mUsernameLayout.setErrorEnabled(false);
            return true;
        }
        return false;
    }

    /**
     * Applies the same rule as validateUsername to the password field.
     */
    private boolean validatePassword() {
        if (mPasswordET.getText().toString().trim().isEmpty()) {
            mPasswordLayout.setError(getString(R.string.err_msg_is_empty));
            focusAndShowKeyboard(mPasswordET);
        } else {
            mPasswordLayout.setErrorEnabled(false);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_login, container, false);

        // Binding must come first, because fillSavedCredentials and the listener setup below both
        // use the bound fields.
        unbinder = ButterKnife.bind(this, view);

        // Fill saved values
        fillSavedCredentials();

        mPasswordET.setOnFocusChangeListener(LoginFocusListener.create(this));

        mLoginBtn.setOnClickListener(LoginClickListener.create(this));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }
}
