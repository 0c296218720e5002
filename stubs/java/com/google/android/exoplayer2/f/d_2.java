// Stand-in for the media engine's metadata renderer: only its output type.
package com.google.android.exoplayer2.f;

public final class d_2 {

    /** Receiver of metadata; nothing is decoded, so it has no events. */
    public interface a_2 {
    }
}
