/*
 * Reads a WAV stream in stages driven by repeated read calls. The first call peeks at and parses
 * the fmt chunk and announces the audio format. A call made while the data bounds are unknown
 * skips to the data chunk and publishes this object as the seek map. Every later call appends up
 * to one buffer of bytes and emits as many whole frames as are buffered. The same object answers
 * seek-map queries from the parsed header, so getDurationUs and getPosition must not be called
 * before the header is read. seek only clears the partial-frame count.
 */
package com.google.android.exoplayer2.extractor.wav;

import android.media.MediaCodec;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;

import java.io.IOException;

/**
 * Extractor for raw audio in a WAV container. The header is parsed on the first read, and sample
 * data is then passed to the output in whole frames only.
 */
public final class WavExtractor implements Extractor, SeekMap {


    /**
     * Factory for {@link WavExtractor} instances.
     */
    public static final ExtractorsFactory FACTORY = new ExtractorsFactory() {
        // Each call creates a fresh extractor, because an instance keeps per-stream header and
        // buffer state.
        @Override
        public Extractor[] createExtractors() {
            return new Extractor[]{new WavExtractor()};
        }
    };

    private ExtractorOutput extractorOutput;
    private TrackOutput trackOutput;
    private WavHeader wavHeader;

    // Bytes per audio frame, taken from the header.
    private int bytesPerFrame;
    // Bytes read but not yet written out as samples.
    private int pendingBytes;

    @Override
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        // Sniffing only peeks and consumes nothing, so the read position does not move.
        return WavHeaderReader.peek(input) != null;
    }

    @Override
    public void init(ExtractorOutput output) {
        extractorOutput = output;
        // Track 0 is the only track; calling endTracks right after tells the output that no more
        // tracks will be added.
        trackOutput = output.track(0);
        // Clearing the header makes the next read parse the header again for the new input.
        wavHeader = null;
        output.endTracks();
    }

    @Override
    public void seek(long position, long timeUs) {
        // Drops the count of buffered bytes so that, after a seek, no leftover partial frame is
        // attached to samples at the new position.
        pendingBytes = 0;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition)
            throws IOException, InterruptedException {
        // The header is parsed lazily on the first read, and a header that cannot be parsed ends
        // extraction with an exception.
        if (wavHeader == null) {
            // peek leaves the read position at the start of the input, which skipToData relies on
            // because it skips the 12-byte RIFF header from there.
            wavHeader = WavHeaderReader.peek(input);
            if (wavHeader == null) {
                throw new ParserException("Unsupported or unrecognized wav header.");
            }
            // The maximum input size of 32768 matches the read cap below; bitrate, channels,
            // sample rate and encoding come straight from the header.
            Format format =
                    Format.createAudioSampleFormat(
                            null,
                            "audio/raw",
                            null,
                            wavHeader.getBitrate(),
                            32768,
                            wavHeader.getNumChannels(),
                            wavHeader.getSampleRateHz(),
                            wavHeader.getEncoding(),
                            null,
                            null,
                            0,
                            null);
            trackOutput.format(format);
            bytesPerFrame = wavHeader.getBytesPerFrame();
        }

        // The seek map is published only after setDataBounds has run, so getDurationUs and
        // getPosition answer with the real data size. Once the bounds are set, later calls go
        // straight to sample data.
        if (!wavHeader.hasDataBounds()) {
            WavHeaderReader.skipToData(input, wavHeader);
            extractorOutput.seekMap(this);
        }

        // Asks for at most 32768 - pendingBytes bytes, so buffered bytes never exceed the 32768 given
        // as the format's maximum input size.
        int bytesAppended = trackOutput.sampleData(input, 32768 - pendingBytes, true);
        // -1 means end of input and must not be added, or pendingBytes would shrink by one.
        if (bytesAppended != -1) {
            pendingBytes += bytesAppended;
        }

        // Only whole frames are written out. For example, with bytesPerFrame = 4 and pendingBytes = 10
        // there are 2 frames (size 8), and 2 bytes are carried into the next call.
        int pendingFrames = pendingBytes / bytesPerFrame;
        if (pendingFrames > 0) {
            // The timestamp is taken at the first byte still buffered, so input.getPosition() is
            // reduced by pendingBytes.
            long timeUs = wavHeader.getTimeUs(input.getPosition() - pendingBytes);
            int size = pendingFrames * bytesPerFrame;
            // After the subtraction, pendingBytes is the leftover partial frame. It is passed as
            // the offset, so the sample ends that many bytes before the end of the appended data.
            pendingBytes -= size;
            // Every sample is flagged as a key frame, since raw audio can start decoding at any
            // frame.
            trackOutput.sampleMetadata(
                    timeUs, MediaCodec.BUFFER_FLAG_KEY_FRAME, size, pendingBytes, null);
        }

        // Returns -1 once appending reports the end of input, and 0 otherwise.
        return bytesAppended == -1 ? -1 : 0;
    }

    /**
     * The extractor holds no resources of its own, so there is nothing to free.
     */
    @Override
    public void release() {

    }

    @Override
    public boolean isSeekable() {
        // Always seekable, because getPosition maps any time to a frame-aligned byte offset in the
        // data.
        return true;
    }

    @Override
    public long getDurationUs() {
        // wavHeader is null until the first read, which is why the seek map is published only from
        // read.
        return wavHeader.getDurationUs();
    }

    @Override
    public long getPosition(long timeUs) {
        return wavHeader.getPosition(timeUs);
    }

}
