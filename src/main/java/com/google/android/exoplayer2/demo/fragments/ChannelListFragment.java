/*
 * Shows the live TV channel list as a RecyclerView whose rows hold a logo, number, name, current
 * show, favourite star and censored badge. A row click either toggles a favourite or opens a
 * channel, which may first ask for the parental password. Server replies arrive as EventBus
 * MessageEvents keyed by query name; onMessageEvent routes them to update a single row's show or
 * favourite state, or to start the player. The adapter reads the channel list of the TVChannels
 * singleton. Events are received only between onStart and onStop.
 */
package com.google.android.exoplayer2.demo.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.DemoApplication;
import com.google.android.exoplayer2.demo.PlayerActivity;
import com.google.android.exoplayer2.demo.model.MessageEvent;
import com.google.android.exoplayer2.demo.model.StalkerInfo;
import com.google.android.exoplayer2.demo.model.TVChannel;
import com.google.android.exoplayer2.demo.model.TVChannels;
import com.google.android.exoplayer2.demo.retrofit.LiveChannelsApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelListFragment extends Fragment {

    private RecyclerView recyclerView;
    public ChannelAdapter adapter;

    public Unbinder unbinder;
    /**
     * Row index of the last favourite toggle. refreshChannels redraws only this row and then sets
     * it back to NO_POSITION.
     */
    private int selectedPosition;

    /**
     * One list row. It keeps its channel and adapter position so that a click can act on the right
     * channel.
     */
    class ChannelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.channel_row_favorite_ib) ImageButton mIsFavoriteIB;
        @BindView(R.id.channel_row_logo_iv) ImageView mLogoIV;
        @BindView(R.id.channel_row_number_tv) TextView mChannelNumber;
        @BindView(R.id.channel_row_channel_btn) Button mChannelButton;
        @BindView(R.id.channel_row_channel_epg) TextView mChannelEPG;
        @BindView(R.id.channel_row_censored_iv) ImageView mCensoredChannelIV;

        private TVChannel channel;
        private int position;

        public ChannelHolder(View itemView) {
            super(itemView);
            // The row's bindings are stored in the fragment's unbinder field, which onDestroyView
            // releases.
            unbinder = ButterKnife.bind(this, itemView);
            mChannelButton.setOnClickListener(this);
            mIsFavoriteIB.setOnClickListener(this);
        }

        public void bind(TVChannel channel, int position) {
            this.channel = channel;
            // The logo path is appended to the server string resource, with every "//" collapsed
            // to "/". For example, "//logos/a.png" becomes "/logos/a.png". The same drawable is
            // shown while loading and on failure.
            Picasso.with(getActivity()).load(getString(R.string.stalker_server) +
                    this.channel.getLogo().replace("//", "/"))
                    .placeholder(R.drawable.vcarib_live_tv)
                    .error(R.drawable.vcarib_live_tv)
                    .into(mLogoIV);
            this.position = position;
            // When no show is known, an EPG request is sent and the text stays blank. A successful
            // reply reaches updateCurrentlyPlayingShow, which stores the show and redraws this
            // row, so bind runs again with the text set.
            if (this.channel.getCurrentlyPlayingShow() == null) {
                LiveChannelsApi.loadChannelEpg(String.valueOf(this.channel.getId()));
                mChannelEPG.setText("");
            } else
                mChannelEPG.setText(this.channel.getCurrentlyPlayingShow());
            // Only a favourite value exactly equal to 1 shows the filled star.
            mIsFavoriteIB.setImageResource(Integer.valueOf(1).equals(channel.getFavorite()) ?
                    R.drawable.filled_star : R.drawable.empty_star);
            mChannelNumber.setText(String.valueOf(channel.getNumber()));
            mChannelButton.setText(channel.getName());
            mCensoredChannelIV.setVisibility(this.channel.getCensored() == 1 ?
                    View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Without a network connection, no click does anything except show the toast.
            if (!DemoApplication.isNetworkConnected())
                Toast.makeText(getActivity(), "No Internet Connection Available",
                        Toast.LENGTH_SHORT).show();
            else
                switch (v.getId()) {
                    case R.id.channel_row_favorite_ib:
                        // The favourite request is chosen from the current state: 1 removes,
                        // anything else adds. The server's answer comes back as a "Favorite
                        // modification" event.
                        selectedPosition = position;
                        if (Integer.valueOf(1).equals(channel.getFavorite()))
                            LiveChannelsApi.removeFavorite(channel.getId());
                        else
                            LiveChannelsApi.addFavorite(channel.getId());
                        break;

                    case R.id.channel_row_channel_btn:
                        // The channel is stored globally before the link is requested, because
                        // launchPlayer reads it to tell whether the channel is a radio station.
                        DemoApplication.setCurrentChannel(this.channel);
                        if (channel.getCensored() == 1)
                            showParentalControlDialog();
                        else
                            fetchChannelLink();
                        break;
                }
        }
    }

    /**
     * This is a raw adapter, so onBindViewHolder has to cast each holder to ChannelHolder. The
     * list it holds is the same list that the update methods below search and change.
     */
    public class ChannelAdapter extends RecyclerView.Adapter {

        private List<TVChannel> channels;

        public ChannelAdapter(List<TVChannel> channels) {
            this.channels = channels;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createChannelHolder(parent, viewType);
        }

        public ChannelHolder createChannelHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.channel_row, parent, false);
            return new ChannelHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindChannelHolder((ChannelHolder)holder, position);
        }

        public void bindChannelHolder(ChannelHolder holder, int position) {
            holder.bind(channels.get(position), position);
        }

        @Override
        public int getItemCount() {
            return channels.size();
        }

        public void setChannels(List<TVChannel> channels) {
            this.channels = channels;
            // Replacing the list redraws every row, because positions in the old list no longer
            // apply.
            notifyDataSetChanged();
        }
    }

    /**
     * The first call creates the adapter, and a new list view gets it, so recyclerView must already
     * be set. Later calls only redraw selectedPosition and reset it to NO_POSITION.
     */
    private void refreshChannels() {
        // The adapter uses this list directly, so setter calls on its channels are shown once the
        // row is notified.
        List<TVChannel> channels = TVChannels.getInstance().getResults();
        if (adapter == null)
            adapter = new ChannelAdapter(channels);
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyItemChanged(selectedPosition);
            selectedPosition = RecyclerView.NO_POSITION;
        }
    }

    /**
     * Finds the first channel with the given id and tracks its index to redraw just that row. For
     * example, if id 42 is the third entry, i is 2 and row 2 is notified. An unknown id changes
     * nothing. The adapter must already exist.
     */
    private synchronized void updateCurrentlyPlayingShow(int channelId, String currentlyPlayingShow) {
        int i = 0;
        for (TVChannel channel : adapter.channels) {
            if (channel.getId() == channelId) {
                channel.setCurrentlyPlayingShow(currentlyPlayingShow);
                adapter.notifyItemChanged(i);
                break;
            }
            i++;
        }
    }

    private synchronized void updateFavorite(int channelId, boolean isFavorite) {
        int i = 0;
        for (TVChannel channel : adapter.channels) {
            if (channel.getId() == channelId) {
                // The flag is stored as 1 or 0 to match the check in bind. The TVChannels
                // singleton is told that its favourites need resetting.
                channel.setFavorite(isFavorite ? 1 : 0);
                TVChannels.setNeedToResetFavorites();
                adapter.notifyItemChanged(i);
                break;
            }
            i++;
        }
    }

    private void launchPlayer(Uri uri) {
        // Radio stations are played without the query string and the ";listen.m3u8" suffix
        if (DemoApplication.getCurrentChannel().isRadioStation()) {
            int queryStart = uri.toString().indexOf('?');
            if (queryStart >= 0)
                uri = Uri.parse(uri.toString().substring(0, queryStart));
            if (uri.toString().contains(";listen.m3u8"))
                uri = Uri.parse(uri.toString().substring(0,
                        uri.toString().lastIndexOf(';')));
        }

        // The decoder preference, a null extension and the view action are passed to
        // PlayerActivity along with the stream URI.
        Intent intent = new Intent(getActivity(), PlayerActivity.class);
        intent.putExtra("prefer_extension_decoders", true);
        intent.setData(uri)
                .putExtra("extension", (String) null)
                .setAction("com.google.android.exoplayer.demo.action.VIEW");
        startActivity(intent);
    }

    private void showParentalControlDialog() {
        // Asks for the password in a masked text field with no prefilled text. The entered text
        // goes to the ChannelPasswordCallback created for this fragment.
        new MaterialDialog.Builder(getActivity())
                .title("Parental control")
                .content("Please enter your password")
                .widgetColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDarken))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input("no hint available", "", ChannelPasswordCallback.create(this))
                .show();
    }

    private void fetchChannelLink() {
        new LiveChannelsApi().fetchChannelLink();
    }

    /**
     * The text must match the stored parental password exactly. Only then is the link requested;
     * otherwise a toast is shown and nothing else happens.
     */
    void checkParentalPassword(MaterialDialog dialog, CharSequence input) {
        if (input.toString().equals(StalkerInfo.getParentalPassword(getActivity())))
            fetchChannelLink();
        else
            Toast.makeText(getActivity(), "Invalid password", Toast.LENGTH_SHORT).show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels_list,
                container,
                false);

        // recyclerView must be assigned before refreshChannels, which attaches the adapter to it.
        recyclerView = view.findViewById(R.id.channels_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        refreshChannels();
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and the reset keep the binding from being cleared twice, which would
        // throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Events are delivered on the main thread, so the handlers can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getFromQuery()) {
            case  "Channel Link query":
                // A successful link event with a null message does nothing. A failed one shows the
                // message as a toast.
                if (event.isSuccess()) {
                    if (event.getMessage() != null)
                        launchPlayer(Uri.parse(event.getMessage()));
                } else
                    Toast.makeText(getActivity(), event.getMessage(),
                            Toast.LENGTH_SHORT).show();
                break;

            case "Channel EPGV3 query":
                // For EPG events, the status code carries the channel id and the message carries
                // the show title.
                if (event.isSuccess())
                    updateCurrentlyPlayingShow(event.getStatusCode(), event.getMessage());
                break;

            case  "Favorite modification":
                // The status code carries the channel id, and the success flag itself becomes the
                // new favourite state.
                updateFavorite(event.getStatusCode(), event.isSuccess());
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EPGs are reset only when the channel list singleton exists.
        if (TVChannels.getInstance() != null)
            TVChannels.getInstance().resetCurrentEPGsForAllChannels();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
