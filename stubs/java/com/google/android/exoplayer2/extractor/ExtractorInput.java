// Stand-in for the media engine's extractor input type.
package com.google.android.exoplayer2.extractor;

import java.io.IOException;

/**
 * Input read by an extractor. Besides reading, it can peek ahead of the read position; reading or
 * skipping may leave the peek position anywhere, so callers reset it before peeking.
 */
public interface ExtractorInput {

    /** Reads up to length bytes; returns the number read, or -1 at the end of the input. */
    int read(byte[] buffer, int offset, int length) throws IOException, InterruptedException;

    /** Skips exactly length bytes, or throws EOFException. */
    void skipFully(int length) throws IOException, InterruptedException;

    /** Peeks exactly length bytes from the peek position and advances it, or throws EOFException. */
    void peekFully(byte[] target, int offset, int length) throws IOException, InterruptedException;

    /** Advances the peek position by exactly length bytes, or throws EOFException. */
    void advancePeekPosition(int length) throws IOException, InterruptedException;

    /** Moves the peek position back to the read position. */
    void resetPeekPosition();

    /** The read position. */
    long getPosition();
}
