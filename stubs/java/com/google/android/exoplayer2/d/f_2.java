// Stand-in for the media engine's extractor type.
package com.google.android.exoplayer2.d;

import java.io.IOException;

public interface f_2 {

    /** Returns whether the input is in the extractor's format; reads only by peeking. */
    boolean a(g_2 input) throws IOException, InterruptedException;

    /** Sets the output the extractor writes its tracks to. */
    void a(h_2 output);

    /** Reads from the input; returns 0 to continue or -1 at the end of the input. */
    int a(g_2 input, l seekPosition) throws IOException, InterruptedException;

    /** Tells the extractor that the input now starts at a byte position for a time. */
    void a(long position, long timeUs);

    /** Releases the extractor. */
    void c();
}
