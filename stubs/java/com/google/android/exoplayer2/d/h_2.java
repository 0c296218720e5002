// Stand-in for the media engine's extractor output type.
package com.google.android.exoplayer2.d;

public interface h_2 {

    /** Returns the output of the track with an id. */
    o a(int id);

    /** Tells that all tracks have been given. */
    void a();

    /** Gives the seek map of the media. */
    void a(m seekMap);
}
