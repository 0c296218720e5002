// Stand-in for the media engine's player interface: only the listener type the app implements.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Declares none of ExoPlayer's player methods, and SimpleExoPlayer here does not implement it.
 */
public interface ExoPlayer {

    /** Listener of player events. */
    interface EventListener {

        /** The timeline or manifest changed. */
        void onTimelineChanged(Timeline timeline, Object manifest);

        /** The available or selected tracks changed. */
        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        /** The player started or stopped loading. */
        void onLoadingChanged(boolean isLoading);

        /** The play-when-ready flag or the playback state changed (3 ready, 4 ended). */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /** The position jumped. */
        void onPositionDiscontinuity();

        /** The player failed. */
        void onPlayerError(ExoPlaybackException error);
    }
}
