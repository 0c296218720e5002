// Stand-in for the media engine's track output type.
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

public interface TrackOutput {

    /** Gives the track's format. */
    void format(Format format);

    /**
     * Appends up to length bytes read from the input to the pending sample data; returns the
     * number appended, or -1 at the end of the input when allowEndOfInput is set.
     */
    int sampleData(ExtractorInput input, int length, boolean allowEndOfInput)
            throws IOException, InterruptedException;

    /**
     * Makes a sample of the size bytes of pending data that end offset bytes before the newest
     * appended byte.
     */
    void sampleMetadata(long timeUs, int flags, int size, int offset, byte[] encryptionKey);
}
