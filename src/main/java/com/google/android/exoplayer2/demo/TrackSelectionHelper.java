/*
 * Keeps the track selector and the adaptive track selection factory together; both are passed in
 * once at construction and held in final fields, and no selection logic lives in the class.
 */
package com.google.android.exoplayer2.demo;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Helper for choosing the tracks to play; it holds the track selector and the adaptive selection
 * factory the player uses.
 */
public final class TrackSelectionHelper {

    private final DefaultTrackSelector selector;
    private final AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory;

    public TrackSelectionHelper(DefaultTrackSelector selector,
            AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.selector = selector;
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }
}
