// Stand-in for the media engine's seek map type.
package com.google.android.exoplayer2.extractor;

public interface SeekMap {

    /** Whether the media can be seeked. */
    boolean a();

    /** The duration in microseconds. */
    long b();

    /** The byte position to read from for a time in microseconds. */
    long b(long timeUs);
}
