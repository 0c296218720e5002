/*
 * Forwards the text entered in a MaterialDialog to the channel list fragment, which checks the
 * parental password. The constructor is private, so the static create factory is the only way to
 * build one.
 */
package com.google.android.exoplayer2.demo.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog input callback that hands the dialog and text to
 * ChannelListFragment.checkParentalPassword.
 */
final class ChannelPasswordCallback implements MaterialDialog.InputCallback {
  private final ChannelListFragment channelFragment;

  private ChannelPasswordCallback(ChannelListFragment channelFragment) {
    this.channelFragment = channelFragment;
  }

  public static MaterialDialog.InputCallback create(ChannelListFragment channelFragment) {
    return new ChannelPasswordCallback(channelFragment);
  }

  @Override public void onInput(MaterialDialog dialog, CharSequence input) {
    channelFragment.checkParentalPassword(dialog, input);
  }
}
