// Stand-in for the media engine's default track selector.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {

    /**
     * The factory is ignored, unlike ExoPlayer's.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }

    /** The tracks mapped to renderers; null, as nothing is ever mapped. */
    public MappingTrackSelector.MappedTrackInfo getCurrentMappedTrackInfo() {
        return null;
    }
}
