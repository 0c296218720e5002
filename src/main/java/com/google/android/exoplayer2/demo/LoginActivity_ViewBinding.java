/*
 * Binds the single view field of a LoginActivity: the constructor finds the network TextView in
 * the given view tree and stores it, and unbind nulls it again.
 */
package com.google.android.exoplayer2.demo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.deploy.iptv.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {

  protected T target;

  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mNetworkTV = Utils.findRequiredViewAsType(source, R.id.login_network_tv, "field 'mNetworkTV'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNetworkTV = null;

    this.target = null;
  }
}
