// Stand-in for the media engine's mapping track selector: only its mapped track info.
package com.google.android.exoplayer2.trackselection;

public class MappingTrackSelector {

    /** The tracks mapped to renderers. */
    public static final class MappedTrackInfo {

        /** How well the renderers of a type (1 audio, 2 video) support their tracks; 0 no tracks. */
        public int getTrackTypeRendererSupport(int trackType) {
            // Always 0, whatever renderers ExoPlayer would report.
            return 0;
        }
    }
}
