// Stand-in for the media engine's seek map type.
package com.google.android.exoplayer2.extractor;

public interface SeekMap {

    /** Whether the media can be seeked. */
    boolean isSeekable();

    /** The duration in microseconds. */
    long getDurationUs();

    /** The byte position to read from for a time in microseconds. */
    long getPosition(long timeUs);
}
