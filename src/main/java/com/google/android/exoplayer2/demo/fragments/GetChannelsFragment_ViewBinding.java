/*
 * Butter Knife binding for the login status screen. The constructor finds sixteen views in the
 * inflated layout and assigns them to the fragment's fields, four per status row (server check,
 * token, user check and channels): the row layout, its checkmark image, its progress bar and its
 * label. unbind nulls every one of those fields and then the target, and GetChannelsFragment calls
 * it from onDestroyView.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.deploy.iptv.R;

// Generated code from Butter Knife. Do not modify!
public class GetChannelsFragment_ViewBinding<T extends GetChannelsFragment> implements Unbinder {
  protected T target;

  public GetChannelsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has a different type, so the layout ids and the field types must stay in
    // step.
    target.mLoginLL = Utils.findRequiredViewAsType(source, R.id.login_status_server_check_LL, "field 'mLoginLL'", LinearLayout.class);
    target.mTokenLL = Utils.findRequiredViewAsType(source, R.id.login_status_token_LL, "field 'mTokenLL'", LinearLayout.class);
    target.mCheckUserLL = Utils.findRequiredViewAsType(source, R.id.login_status_checkUser_LL, "field 'mCheckUserLL'", LinearLayout.class);
    target.mChannelsLL = Utils.findRequiredViewAsType(source, R.id.login_status_channels_LL, "field 'mChannelsLL'", LinearLayout.class);
    target.mLoginCheckmarkIV = Utils.findRequiredViewAsType(source, R.id.login_status_checkmark_server_check_IV, "field 'mLoginCheckmarkIV'", ImageView.class);
    target.mTokenCheckmarkIV = Utils.findRequiredViewAsType(source, R.id.login_status_checkmark_token_IV, "field 'mTokenCheckmarkIV'", ImageView.class);
    target.mCheckUserCheckmarkIV = Utils.findRequiredViewAsType(source, R.id.login_status_checkmark_checkUser_IV, "field 'mCheckUserCheckmarkIV'", ImageView.class);
    target.mChannelsCheckmarkIV = Utils.findRequiredViewAsType(source, R.id.login_status_checkmark_channels_IV, "field 'mChannelsCheckmarkIV'", ImageView.class);
    target.mLoginPB = Utils.findRequiredViewAsType(source, R.id.login_status_progressBar_server_check, "field 'mLoginPB'", ProgressBar.class);
    target.mTokenPB = Utils.findRequiredViewAsType(source, R.id.login_status_progressBar_token, "field 'mTokenPB'", ProgressBar.class);
    target.mCheckUserPB = Utils.findRequiredViewAsType(source, R.id.login_status_progressBar_checkUser, "field 'mCheckUserPB'", ProgressBar.class);
    target.mChannelsPB = Utils.findRequiredViewAsType(source, R.id.login_status_progressBar_channels, "field 'mChannelsPB'", ProgressBar.class);
    target.mLoginTV = Utils.findRequiredViewAsType(source, R.id.login_status_login_TV, "field 'mLoginTV'", TextView.class);
    target.mTokenTV = Utils.findRequiredViewAsType(source, R.id.login_status_token_TV, "field 'mTokenTV'", TextView.class);
    target.mCheckUserTV = Utils.findRequiredViewAsType(source, R.id.login_status_checkUser_TV, "field 'mCheckUserTV'", TextView.class);
    target.mChannelsTV = Utils.findRequiredViewAsType(source, R.id.login_status_channels_TV, "field 'mChannelsTV'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind leaves target null, so a second call throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLoginLL = null;
    target.mTokenLL = null;
    target.mCheckUserLL = null;
    target.mChannelsLL = null;
    target.mLoginCheckmarkIV = null;
    target.mTokenCheckmarkIV = null;
    target.mCheckUserCheckmarkIV = null;
    target.mChannelsCheckmarkIV = null;
    target.mLoginPB = null;
    target.mTokenPB = null;
    target.mCheckUserPB = null;
    target.mChannelsPB = null;
    target.mLoginTV = null;
    target.mTokenTV = null;
    target.mCheckUserTV = null;
    target.mChannelsTV = null;

    // Nulling target last is what makes the guard above trip on a repeated call.
    this.target = null;
  }
}
