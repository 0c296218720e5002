/*
 * Forwards clicks to the owning fragment's VOD handler and holds the fragment in a final field.
 * Instances come only from create, because the constructor is private.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.view.View;

/**
 * Click listener that passes the clicked view to ChooseVodTvFragment.onVodClicked.
 */
final class ChooseVodClickListener implements View.OnClickListener {
  private final ChooseVodTvFragment fragment;

  private ChooseVodClickListener(ChooseVodTvFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(ChooseVodTvFragment fragment) {
    return new ChooseVodClickListener(fragment);
  }

  @Override public void onClick(View view) {
    fragment.onVodClicked(view);
  }
}
