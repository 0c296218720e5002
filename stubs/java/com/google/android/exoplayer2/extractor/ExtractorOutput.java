// Stand-in for the media engine's extractor output type.
package com.google.android.exoplayer2.extractor;

public interface ExtractorOutput {

    /** Returns the output of the track with an id. */
    TrackOutput track(int id);

    /** Tells that all tracks have been given. */
    void endTracks();

    /** Gives the seek map of the media. */
    void seekMap(SeekMap seekMap);
}
