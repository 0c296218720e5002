/*
 * Looks up the six views of one channel row by id in the given row view, casts each to its field's
 * type and stores it in the holder. unbind later clears those fields and the stored target.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.deploy.iptv.R;

public class ChannelListFragment$ChannelHolder_ViewBinding<T extends ChannelListFragment.ChannelHolder>
        implements Unbinder {
    protected T target;

    public ChannelListFragment$ChannelHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The lookup throws if the row layout has no view with this id or the view is not of the
        // expected class. The quoted field name is the text used in that error message.
        target.mIsFavoriteIB = Utils.findRequiredViewAsType(source, R.id.channel_row_favorite_ib, "field 'mIsFavoriteIB'", ImageButton.class);
        target.mLogoIV = Utils.findRequiredViewAsType(source, R.id.channel_row_logo_iv, "field 'mLogoIV'", ImageView.class);
        target.mChannelNumber = Utils.findRequiredViewAsType(source, R.id.channel_row_number_tv, "field 'mChannelNumber'", TextView.class);
        target.mChannelButton = Utils.findRequiredViewAsType(source, R.id.channel_row_channel_btn, "field 'mChannelButton'", Button.class);
        target.mChannelEPG = Utils.findRequiredViewAsType(source, R.id.channel_row_channel_epg, "field 'mChannelEPG'", TextView.class);
        target.mCensoredChannelIV = Utils.findRequiredViewAsType(source, R.id.channel_row_censored_iv, "field 'mCensoredChannelIV'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A binding can be cleared only once, so a second call fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mIsFavoriteIB = null;
        target.mLogoIV = null;
        target.mChannelNumber = null;
        target.mChannelButton = null;
        target.mChannelEPG = null;
        target.mCensoredChannelIV = null;

        // Dropping the target is what makes the check above reject any later unbind.
        this.target = null;
    }
}
