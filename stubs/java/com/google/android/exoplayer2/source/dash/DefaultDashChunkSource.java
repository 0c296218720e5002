// Stand-in for the media engine's DASH chunk source: only its factory.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource {

    public static final class Factory {

        /**
         * Drops its data source factory.
         */
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
