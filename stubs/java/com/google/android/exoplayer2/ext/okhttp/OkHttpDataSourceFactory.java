// Stand-in for the media engine's OkHttp data source factory; it holds nothing.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import okhttp3.OkHttpClient;

public final class OkHttpDataSourceFactory implements HttpDataSource.Factory {

    /**
     * All three arguments are dropped here.
     */
    public OkHttpDataSourceFactory(OkHttpClient client, String userAgent,
            DefaultBandwidthMeter bandwidthMeter) {
    }
}
