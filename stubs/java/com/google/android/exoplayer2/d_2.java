// Stand-in for the media engine's playback exception.
package com.google.android.exoplayer2;

public final class d_2 extends Exception {

    /** The error type: 0 source, 1 renderer, 2 unexpected. */
    public final int a;

    public d_2(int type, Exception cause) {
        super(cause);
        a = type;
    }

    /** The error behind the failure. */
    public Exception a() {
        return (Exception) getCause();
    }
}
