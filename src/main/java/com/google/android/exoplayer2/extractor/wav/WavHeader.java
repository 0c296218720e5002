/*
 * Holds final format fields from the fmt chunk plus data bounds that WavHeaderReader.skipToData
 * fills in later. Every conversion between time and byte position works in whole frames of
 * blockAlignment bytes, so positions inside a frame round down to its start.
 */
package com.google.android.exoplayer2.extractor.wav;

/**
 * The header of a WAV file: the format from its fmt chunk and, once found, the bounds of its data
 * chunk.
 */
public final class WavHeader {

    private final int numChannels;
    private final int sampleRateHz;
    private final int averageBytesPerSecond;
    private final int blockAlignment;
    private final int bitsPerSample;
    private final int encoding;

    // The position of the first data byte and the data size, 0 until the data chunk is found.
    private long dataStartPosition;
    private long dataSize;

    public WavHeader(int numChannels, int sampleRateHz, int averageBytesPerSecond,
            int blockAlignment, int bitsPerSample, int encoding) {
        this.numChannels = numChannels;
        this.sampleRateHz = sampleRateHz;
        this.averageBytesPerSecond = averageBytesPerSecond;
        this.blockAlignment = blockAlignment;
        this.bitsPerSample = bitsPerSample;
        this.encoding = encoding;
    }

    /** Returns the duration in microseconds of the whole frames in the data. */
    public long getDurationUs() {
        // Dividing by blockAlignment first drops a trailing partial frame; e.g. 176402 data bytes
        // with 4-byte frames at 44100 Hz give 44100 frames, which is 1000000 µs.
        return dataSize / blockAlignment * 1000000L / sampleRateHz;
    }

    /**
     * Returns the position of the frame playing at a time in microseconds, clamped to the first
     * and last frames of the data.
     */
    public long getPosition(long timeUs) {
        // For example, 500000 µs at 44100 Hz is frame 22050; with 4-byte frames the result is
        // dataStartPosition + 88200.
        long frame = timeUs * sampleRateHz / 1000000L;
        // Clamping puts seeks past the end on the last whole frame and negative times on the first
        // frame.
        frame = Math.max(0, Math.min(frame, dataSize / blockAlignment - 1));
        return dataStartPosition + frame * blockAlignment;
    }

    /** Returns the bytes per frame (one sample of every channel). */
    public int getBytesPerFrame() {
        return blockAlignment;
    }

    /** Returns the time in microseconds of the frame at a byte position in the data. */
    public long getTimeUs(long position) {
        // Inverse of getPosition: bytes are cut to whole frames before scaling, so a position
        // inside a frame maps to that frame's start time.
        return (position - dataStartPosition) / blockAlignment * 1000000L / sampleRateHz;
    }

    /** Returns the bitrate in bits per second. */
    public int getBitrate() {
        // For example, 176400 bytes per second gives 1411200 bits per second.
        return averageBytesPerSecond * Byte.SIZE;
    }

    public int getSampleRateHz() {
        return sampleRateHz;
    }

    public int getNumChannels() {
        return numChannels;
    }

    /** Returns whether the data bounds are set. */
    public boolean hasDataBounds() {
        // A start of 0 means not set; a real data chunk starts after the 12-byte RIFF header and
        // its own 8-byte chunk header, so its start is never 0.
        return dataStartPosition != 0;
    }

    /** Returns the PCM encoding. */
    public int getEncoding() {
        return encoding;
    }

    /** Sets the bounds of the data chunk. */
    public void setDataBounds(long dataStartPosition, long dataSize) {
        // dataSize is the chunk's declared size as read; it is not checked against the actual
        // input length.
        this.dataStartPosition = dataStartPosition;
        this.dataSize = dataSize;
    }
}
