package com.google.android.exoplayer2.demo.fragments;

import android.view.View;

/**
 * Click listener that passes the clicked view to ChooseVodTvFragment.dismissSnackbar.
 */
final class ChooseVodTvFourthClickListener implements View.OnClickListener {
  private final ChooseVodTvFragment fragment;

  private ChooseVodTvFourthClickListener(ChooseVodTvFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(ChooseVodTvFragment fragment) {
    return new ChooseVodTvFourthClickListener(fragment);
  }

  @Override public void onClick(View view) {
    fragment.dismissSnackbar(view);
  }
}
