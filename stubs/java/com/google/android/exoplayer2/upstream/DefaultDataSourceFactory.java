// Stand-in for the media engine's default data source factory; it holds nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Has no createDataSource, unlike ExoPlayer's.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter,
            HttpDataSource.Factory httpDataSourceFactory) {
    }
}
