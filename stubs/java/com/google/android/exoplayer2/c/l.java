// Stand-in for the media engine's unsupported DRM exception.
package com.google.android.exoplayer2.c;

public final class l extends Exception {

    /** The reason: 1 the scheme is not supported. */
    public final int a;

    public l(int reason) {
        super("Unsupported DRM, reason " + reason);
        a = reason;
    }
}
