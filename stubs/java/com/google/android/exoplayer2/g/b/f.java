// Stand-in for the media engine's DASH chunk source: only its factory.
package com.google.android.exoplayer2.g.b;

public final class f {

    public static final class a_2 {

        public a_2(com.google.android.exoplayer2.j.f.a_2 dataSourceFactory) {
        }
    }
}
