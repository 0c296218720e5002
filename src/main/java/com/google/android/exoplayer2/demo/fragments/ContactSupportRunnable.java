/*
 * Wraps the fragment's contact-support action as a Runnable, so it can be passed wherever a
 * Runnable is accepted. create is the only way to build one.
 */
package com.google.android.exoplayer2.demo.fragments;

/**
 * Runnable that calls ChooseVodTvFragment.contactSupport each time it runs.
 */
final class ContactSupportRunnable implements Runnable {
  private final ChooseVodTvFragment fragment;

  private ContactSupportRunnable(ChooseVodTvFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(ChooseVodTvFragment fragment) {
    return new ContactSupportRunnable(fragment);
  }

  @Override public void run() {
    fragment.contactSupport();
  }
}
