// Stand-in for the media engine's SmoothStreaming chunk source: only its factory.
package com.google.android.exoplayer2.g.d;

public final class a_2 {

    public static final class a_3 {

        public a_3(com.google.android.exoplayer2.j.f.a_2 dataSourceFactory) {
        }
    }
}
