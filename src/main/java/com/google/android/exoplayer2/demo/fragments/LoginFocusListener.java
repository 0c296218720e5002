/*
 * Wraps a LoginFragment as a View.OnFocusChangeListener built through create; every focus change
 * on the attached view passes the view and its hasFocus flag to the fragment's
 * onPasswordFocusChange.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.view.View;

final class LoginFocusListener implements View.OnFocusChangeListener {

    private final LoginFragment fragment;

    private LoginFocusListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnFocusChangeListener create(LoginFragment fragment) {
        return new LoginFocusListener(fragment);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        fragment.onPasswordFocusChange(view, hasFocus);
    }
}
