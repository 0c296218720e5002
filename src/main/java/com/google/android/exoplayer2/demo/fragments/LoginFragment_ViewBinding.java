/*
 * Butter Knife binding for the login form. The constructor assigns the username and password
 * fields, their TextInputLayout wrappers and the login button from the inflated view, and fails
 * when an id is absent or the view has another type. unbind clears all five fields and the target,
 * and throws if it is called again after that.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.deploy.iptv.R;

// Generated code from Butter Knife. Do not modify!
public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  public LoginFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mUsernameET = Utils.findRequiredViewAsType(source, R.id.fragment_login_username_et, "field 'mUsernameET'", EditText.class);
    target.mPasswordET = Utils.findRequiredViewAsType(source, R.id.fragment_login_password_et, "field 'mPasswordET'", EditText.class);
    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.fragment_login_login_btn, "field 'mLoginBtn'", Button.class);
    target.mUsernameLayout = Utils.findRequiredViewAsType(source, R.id.fragment_login_username_layout, "field 'mUsernameLayout'", TextInputLayout.class);
    target.mPasswordLayout = Utils.findRequiredViewAsType(source, R.id.fragment_login_password_layout, "field 'mPasswordLayout'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this catches a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUsernameET = null;
    target.mPasswordET = null;
    target.mLoginBtn = null;
    target.mUsernameLayout = null;
    target.mPasswordLayout = null;

    this.target = null;
  }
}
