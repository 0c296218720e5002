// Stand-in for the media engine's HTTP DRM license callback; it holds nothing.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;

public final class HttpMediaDrmCallback {

    /**
     * Keeps nothing, so no license request is made.
     */
    public HttpMediaDrmCallback(String licenseUrl, HttpDataSource.Factory dataSourceFactory,
            Map<String, String> keyRequestProperties) {
    }
}
