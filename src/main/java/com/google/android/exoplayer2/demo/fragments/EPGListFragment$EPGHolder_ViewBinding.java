/*
 * Butter Knife binding for an EPG row holder. The constructor finds the row's date text, show text
 * and container views in the inflated row and stores them in the holder's fields. unbind nulls
 * those fields and drops the target, so the row views are no longer referenced from here.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.deploy.iptv.R;

// Generated code from Butter Knife. Do not modify!
public class EPGListFragment$EPGHolder_ViewBinding<T extends EPGListFragment.EPGHolder> implements Unbinder {
  protected T target;

  public EPGListFragment$EPGHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mEPGDate = Utils.findRequiredViewAsType(source, R.id.epg_row_date_tv, "field 'mEPGDate'", TextView.class);
    target.mEPGText = Utils.findRequiredViewAsType(source, R.id.epg_row_text_tv, "field 'mEPGText'", TextView.class);
    target.mEPGRow = Utils.findRequiredViewAsType(source, R.id.epg_row_LL, "field 'mEPGRow'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind leaves target null, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEPGDate = null;
    target.mEPGText = null;
    target.mEPGRow = null;

    this.target = null;
  }
}
