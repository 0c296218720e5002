// Stand-in for the media engine's player interface: only the listener type the app implements.
package com.google.android.exoplayer2;

public interface e_2 {

    /** Listener of player events. */
    interface a_2 {

        /** The timeline or manifest changed. */
        void a(r timeline, Object manifest);

        /** The available or selected tracks changed. */
        void a(com.google.android.exoplayer2.g.m trackGroups,
                com.google.android.exoplayer2.i.h trackSelections);

        /** The player started or stopped loading. */
        void a(boolean isLoading);

        /** The play-when-ready flag or the playback state changed (3 ready, 4 ended). */
        void a(boolean playWhenReady, int playbackState);

        /** The position jumped. */
        void a();

        /** The player failed. */
        void a(d_2 error);
    }
}
