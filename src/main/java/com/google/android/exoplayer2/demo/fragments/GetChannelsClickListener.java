/*
 * Adapts a GetChannelsFragment to View.OnClickListener: create wraps the fragment, and every click
 * on the attached view calls the fragment's onBackClick with that view.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.view.View;

final class GetChannelsClickListener implements View.OnClickListener {

    private final GetChannelsFragment fragment;

    private GetChannelsClickListener(GetChannelsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(GetChannelsFragment fragment) {
        return new GetChannelsClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onBackClick(view);
    }
}
