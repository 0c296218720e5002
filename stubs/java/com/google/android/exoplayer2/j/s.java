// Stand-in for the media engine's HTTP data source factory over OkHttp; it holds nothing.
package com.google.android.exoplayer2.j;

import okhttp3.OkHttpClient;

public final class s implements o.a_2 {

    public s(OkHttpClient client, String userAgent, k bandwidthMeter) {
    }
}
