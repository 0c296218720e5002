// Stand-in for the media engine's HTTP DRM license callback; it holds nothing.
package com.google.android.exoplayer2.c;

import java.util.Map;

public final class h {

    public h(String licenseUrl, com.google.android.exoplayer2.j.o.a_2 dataSourceFactory,
            Map<String, String> keyRequestProperties) {
    }
}
