/*
 * Forwards clicks to the owning fragment's TV handler. It is built only through create and keeps a
 * reference to the fragment for as long as a view holds the listener.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.view.View;

/**
 * Click listener that passes the clicked view to ChooseVodTvFragment.onTvClicked.
 */
final class ChooseTvClickListener implements View.OnClickListener {
  private final ChooseVodTvFragment fragment;

  private ChooseTvClickListener(ChooseVodTvFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(ChooseVodTvFragment fragment) {
    return new ChooseTvClickListener(fragment);
  }

  @Override public void onClick(View view) {
    fragment.onTvClicked(view);
  }
}
