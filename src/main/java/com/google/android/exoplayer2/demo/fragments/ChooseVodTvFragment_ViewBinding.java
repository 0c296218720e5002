/*
 * Looks up the ten views of the TV/VOD chooser screen by id in the given view, casts each one to
 * its field's type, and assigns them to the fragment. unbind sets those fields and the stored
 * target back to null. It works the same way as the channel row binding, but with the chooser's
 * two items, their icons, titles and progress bars, plus the logout button and the hint text.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.deploy.iptv.R;

public class ChooseVodTvFragment_ViewBinding<T extends ChooseVodTvFragment> implements Unbinder {
    protected T target;

    public ChooseVodTvFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the layout has no view with this id or if the view has a different
        // class. The quoted field name is the text used in that error.
        target.mChooseTvLL = Utils.findRequiredViewAsType(source, R.id.fragment_choose_tv_LL, "field 'mChooseTvLL'", LinearLayout.class);
        target.mChooseVodLL = Utils.findRequiredViewAsType(source, R.id.fragment_choose_vod_LL, "field 'mChooseVodLL'", LinearLayout.class);
        target.mTvIconIV = Utils.findRequiredViewAsType(source, R.id.fragment_choose_tv_icon_IV, "field 'mTvIconIV'", ImageView.class);
        target.mVodIconIV = Utils.findRequiredViewAsType(source, R.id.fragment_choose_vod_icon_IV, "field 'mVodIconIV'", ImageView.class);
        target.mTvTitleTV = Utils.findRequiredViewAsType(source, R.id.fragment_choose_tv_title_TV, "field 'mTvTitleTV'", TextView.class);
        target.mVodTitleTV = Utils.findRequiredViewAsType(source, R.id.fragment_choose_vod_title_TV, "field 'mVodTitleTV'", TextView.class);
        target.mLogoutBTN = Utils.findRequiredViewAsType(source, R.id.fragment_choose_logout_BTN, "field 'mLogoutBTN'", Button.class);
        target.mIndicationsTV = Utils.findRequiredViewAsType(source, R.id.fragment_choose_indication_TV, "field 'mIndicationsTV'", TextView.class);
        target.mChooseTvPB = Utils.findRequiredViewAsType(source, R.id.fragment_choose_tv_PB, "field 'mChooseTvPB'", ProgressBar.class);
        target.mChooseVodPB = Utils.findRequiredViewAsType(source, R.id.fragment_choose_vod_PB, "field 'mChooseVodPB'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Bindings can be cleared only once. A second unbind throws here before any field is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mChooseTvLL = null;
        target.mChooseVodLL = null;
        target.mTvIconIV = null;
        target.mVodIconIV = null;
        target.mTvTitleTV = null;
        target.mVodTitleTV = null;
        target.mLogoutBTN = null;
        target.mIndicationsTV = null;
        target.mChooseTvPB = null;
        target.mChooseVodPB = null;

        // After the fields are nulled, the target is dropped so that a later unbind is rejected by
        // the check above.
        this.target = null;
    }
}
