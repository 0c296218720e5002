// Stand-in for the media engine's adaptive track selection: only its factory.
package com.google.android.exoplayer2.i;

public final class a_2 {

    public static final class a_3 {

        public a_3(com.google.android.exoplayer2.j.k bandwidthMeter) {
        }
    }
}
