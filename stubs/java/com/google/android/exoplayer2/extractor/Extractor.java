// Stand-in for the media engine's extractor type.
package com.google.android.exoplayer2.extractor;

import java.io.IOException;

public interface Extractor {

    /** Returns whether the input is in the extractor's format; reads only by peeking. */
    boolean sniff(ExtractorInput input) throws IOException, InterruptedException;

    /** Sets the output the extractor writes its tracks to. */
    void init(ExtractorOutput output);

    /** Reads from the input; returns 0 to continue or -1 at the end of the input. */
    int read(ExtractorInput input, PositionHolder seekPosition)
            throws IOException, InterruptedException;

    /** Tells the extractor that the input now starts at a byte position for a time. */
    void seek(long position, long timeUs);

    /** Releases the extractor. */
    void release();
}
