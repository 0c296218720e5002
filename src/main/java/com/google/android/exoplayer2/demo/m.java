package com.google.android.exoplayer2.demo;

import com.google.android.exoplayer2.i.a_2;
import com.google.android.exoplayer2.i.c_2;

/**
 * Helper for choosing the tracks to play; it holds the track selector and the adaptive selection
 * factory the player uses.
 */
public final class m {

    private final c_2 selector;
    private final a_2.a_3 adaptiveTrackSelectionFactory;

    public m(c_2 selector, a_2.a_3 adaptiveTrackSelectionFactory) {
        this.selector = selector;
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }
}
