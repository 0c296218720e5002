// Stand-in for the media engine's media codec utilities: only its decoder query exception.
package com.google.android.exoplayer2.e;

public final class d_2 {

    /** Querying the device's decoders failed. */
    public static final class b_2 extends Exception {

        public b_2(Throwable cause) {
            super(cause);
        }
    }
}
