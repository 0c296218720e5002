/*
 * Forwards clicks on a snackbar's OK action to the owning fragment. The fragment is held in a
 * final field, and create, the only way to build one, returns a plain click listener.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.view.View;

/**
 * Click listener that passes the clicked view to ChooseVodTvFragment.onSnackbarOkClicked.
 */
final class SnackbarOkClickListener implements View.OnClickListener {
  private final ChooseVodTvFragment fragment;

  private SnackbarOkClickListener(ChooseVodTvFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(ChooseVodTvFragment fragment) {
    return new SnackbarOkClickListener(fragment);
  }

  @Override public void onClick(View view) {
    fragment.onSnackbarOkClicked(view);
  }
}
