// Stand-in for the media engine's adaptive track selection: only its factory.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    public static final class Factory {

        /**
         * The meter is ignored, unlike ExoPlayer's.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
