/*
 * Wraps a LoginFragment as a View.OnClickListener built through create; each click forwards the
 * clicked view to the fragment's onLoginClick.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {

    private final LoginFragment fragment;

    private LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(LoginFragment fragment) {
        return new LoginClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onLoginClick(view);
    }
}
