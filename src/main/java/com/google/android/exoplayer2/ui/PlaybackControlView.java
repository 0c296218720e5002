/*
 * Non-instantiable holder whose only content is the nested listener interface, which
 * SimpleExoPlayerView calls when its controls change visibility.
 */
package com.google.android.exoplayer2.ui;

/**
 * Holds the listener type of the playback controls' visibility.
 */
public final class PlaybackControlView {

    private PlaybackControlView() {
    }

    /** Told when the playback controls show or hide. */
    public interface VisibilityListener {

        /** The controls' new visibility, View.VISIBLE or View.GONE. */
        void onVisibilityChange(int visibility);
    }
}
