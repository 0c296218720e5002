/*
 * Shows the current channel's full programme guide as a vertical list. onCreateView inflates the
 * layout, stores the RecyclerView in a static field and fills it through populateEpgList, which
 * reads the guide and the playing-show index from DemoApplication's current channel. Because the
 * field is static, scrollToPlayingShow can be called without a fragment instance, and
 * onDestroyView clears the field. EPGAdapter inflates the same row layout for each item and passes
 * each guide entry to EPGHolder, which sets the row's time, title and background.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.DemoApplication;
import com.google.android.exoplayer2.demo.model.EPGV2;
import com.google.android.exoplayer2.demo.util.TimeFormatter;

import java.util.List;

public class EPGListFragment extends Fragment{

    private Unbinder unbinder;
    /**
     * Shared by all instances and set by the latest onCreateView; the static scroll method reads
     * it, so that method works only while a list view exists.
     */
    private static RecyclerView recyclerView;

    public static void scrollToPlayingShow(){
        // The position is an index into the full guide list, which is the same list the adapter
        // shows, so the index lines up with a row.
        recyclerView.scrollToPosition(DemoApplication.getCurrentChannel().getCurrentlyPlayingShowEPGPosition());
    }

    /**
     * Installs a fresh adapter over the channel's full guide and jumps to the playing show. When
     * the guide is null, the list keeps whatever adapter it had.
     */
    public void populateEpgList() {
        if (DemoApplication.getCurrentChannel().getFullEPG() != null) {
            recyclerView.setAdapter(new EPGAdapter(DemoApplication.getCurrentChannel().getFullEPG()));
            // Scroll to the currently playing show
            recyclerView.scrollToPosition(DemoApplication.getCurrentChannel().getCurrentlyPlayingShowEPGPosition());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_epg_list, container, false);
        recyclerView = view.findViewById(R.id.epg_recycler_view);
        // A vertical LinearLayoutManager puts one row per guide entry in list order, so a guide
        // index is also an adapter position for scrollToPosition.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        populateEpgList();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null)
            unbinder.unbind();
        // Drops the static reference to this view only: a replacing fragment may have set its own
        // list already.
        if (recyclerView == getView().findViewById(R.id.epg_recycler_view))
            recyclerView = null;
    }

    private class EPGAdapter extends RecyclerView.Adapter {

        List<EPGV2> epgList;

        public EPGAdapter(List<EPGV2> epgList) {
            this.epgList = epgList;
        }

        @Override
        public int getItemCount() {
            return epgList.size();
        }

        public EPGHolder createEpgHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.epg_row, parent, false);
            return new EPGHolder(view);
        }

        public void bindEpgHolder(EPGHolder holder, int pos) {
            EPGV2 epgShow = epgList.get(pos);
            holder.bindEpg(epgShow);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns EPGHolder instances.
            bindEpgHolder((EPGHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // createEpgHolder ignores viewType, so every row uses the same layout.
            return createEpgHolder(parent, viewType);
        }

    }

    protected class EPGHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.epg_row_date_tv)
        TextView mEPGDate;
        @BindView(R.id.epg_row_text_tv)
        TextView mEPGText;
        @BindView(R.id.epg_row_LL)
        LinearLayout mEPGRow;

        public EPGHolder(View itemView) {
            super(itemView);

            unbinder = ButterKnife.bind(this, itemView);
        }

        public void bindEpg(EPGV2 epg) {
            // Both branches set the background because holders are recycled. A row first bound to
            // an INVALID_ID entry would otherwise keep its tint when it is rebound to an ordinary
            // show.
            if (epg.getId().equals(EPGV2.INVALID_ID)) {
                mEPGDate.setText("   ");
                mEPGRow.setBackgroundColor(getResources().getColor(R.color.whiteish_text_with_more_alpha));
            } else {
                mEPGRow.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                // The start value is narrowed to an int before TimeFormatter turns it into the
                // row's date text.
                mEPGDate.setText(TimeFormatter.formatTime(epg.getStart().intValue()));
            }
            mEPGText.setText(epg.getName());
        }

    }
}
