package com.google.android.exoplayer2.ui;

/**
 * Holds the listener type of the playback controls' visibility.
 */
public final class a_2 {

    private a_2() {
    }

    /** Told when the playback controls show or hide. */
    public interface c_2 {

        /** The controls' new visibility, View.VISIBLE or View.GONE. */
        void a(int visibility);
    }
}
