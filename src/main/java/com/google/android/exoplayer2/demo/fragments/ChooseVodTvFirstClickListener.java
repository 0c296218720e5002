package com.google.android.exoplayer2.demo.fragments;

import android.view.View;

/**
 * Click listener that passes the clicked view to ChooseVodTvFragment.onTvClicked.
 */
final class ChooseVodTvFirstClickListener implements View.OnClickListener {
  private final ChooseVodTvFragment fragment;

  private ChooseVodTvFirstClickListener(ChooseVodTvFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(ChooseVodTvFragment fragment) {
    return new ChooseVodTvFirstClickListener(fragment);
  }

  @Override public void onClick(View view) {
    fragment.onTvClicked(view);
  }
}
