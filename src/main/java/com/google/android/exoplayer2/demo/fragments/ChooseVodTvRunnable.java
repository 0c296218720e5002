package com.google.android.exoplayer2.demo.fragments;

/**
 * Runnable that calls ChooseVodTvFragment.contactSupport each time it runs.
 */
final class ChooseVodTvRunnable implements Runnable {
  private final ChooseVodTvFragment fragment;

  private ChooseVodTvRunnable(ChooseVodTvFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(ChooseVodTvFragment fragment) {
    return new ChooseVodTvRunnable(fragment);
  }

  @Override public void run() {
    fragment.contactSupport();
  }
}
