/*
 * Forwards clicks to the owning fragment's logout handler. The private constructor leaves create,
 * which returns a plain View.OnClickListener, as the only way to build one.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.view.View;

/**
 * Click listener that passes the clicked view to ChooseVodTvFragment.onLogoutClicked.
 */
final class LogoutClickListener implements View.OnClickListener {
  private final ChooseVodTvFragment fragment;

  private LogoutClickListener(ChooseVodTvFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(ChooseVodTvFragment fragment) {
    return new LogoutClickListener(fragment);
  }

  @Override public void onClick(View view) {
    fragment.onLogoutClicked(view);
  }
}
