/*
 * Lets the movie list fragment receive a MaterialDialog text entry as a callback. It keeps the
 * fragment in a final field and is built only through create, which returns it as the plain
 * callback interface.
 */
package com.google.android.exoplayer2.demo.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

final class MoviePasswordCallback implements MaterialDialog.InputCallback {

    private final MovieListFragmentV2 fragment;

    private MoviePasswordCallback(MovieListFragmentV2 fragment) {
        this.fragment = fragment;
    }

    public static MaterialDialog.InputCallback create(MovieListFragmentV2 fragment) {
        return new MoviePasswordCallback(fragment);
    }

    /**
     * The dialog and its input text go unchanged to onPasswordEntered; no trimming or empty check
     * happens here.
     */
    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        fragment.onPasswordEntered(dialog, input);
    }
}
