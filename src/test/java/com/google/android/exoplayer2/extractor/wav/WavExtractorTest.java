/*
 * Builds a WAV stream in memory and feeds it to WavExtractor through ByteInput, which caps every
 * read, so the extractor has to cope with partial reads. Output acts as both the ExtractorOutput
 * and the one TrackOutput. sampleData appends bytes to a pending buffer, and sampleMetadata cuts
 * each sample off its front while asserting that no bytes were skipped. readAll calls read until
 * the extractor reports the end of input. The tests check sniffing, the format, the seek map and
 * the sample bytes and times, then resume after a seek and reject a bad header.
 */
package com.google.android.exoplayer2.extractor.wav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.media.MediaCodec;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The WAV extractor over a stream made here: sniffing, the format, the seek map and the samples. */
public class WavExtractorTest {

    private static final int RATE = 44100;
    private static final int FRAME = 4; // 16-bit stereo
    private static final int FRAMES = 22050; // half a second
    /**
     * 22050 frames of 4 bytes plus one, 88201 bytes: the odd size forces a pad byte after the data
     * and leaves a last byte that is no whole frame.
     */
    private static final int DATA_SIZE = FRAMES * FRAME + 1; // odd, not a whole number of frames
    /**
     * 12 + 8 + 16 + 8 + 6 + 8 = 58, the offset of the first data byte.
     */
    private static final int DATA_START = 12 + 8 + 16 + 8 + 6 + 8; // RIFF, fmt, LIST (5 + pad), data header

    /** RIFF/WAVE with a fmt chunk, a LIST chunk of odd size and the data chunk with its pad byte. */
    private static byte[] wav(String riff, int formatType) {
        // One extra byte for the data chunk's pad; the buffer starts zeroed, so the pad and the
        // LIST body are zeros.
        ByteBuffer b = ByteBuffer.allocate(DATA_START + DATA_SIZE + 1).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the whole length minus its 8-byte header. The fmt body gives the format
        // type, 2 channels, 44100 Hz, a byte rate of 176400, a block align of 4 and 16 bits.
        b.put(riff.getBytes(StandardCharsets.US_ASCII)).putInt(b.capacity() - 8)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) formatType).putShort((short) 2).putInt(RATE).putInt(RATE * FRAME)
                .putShort((short) FRAME).putShort((short) 16)
                .put("LIST".getBytes(StandardCharsets.US_ASCII)).putInt(5).put(new byte[6])
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(DATA_SIZE);
        // Bytes follow i * 7 + 3 cut to a byte, so a sample taken from the wrong offset does not
        // match in the array comparisons.
        for (int i = 0; i < DATA_SIZE; i++) b.put((byte) (i * 7 + 3));
        return b.array();
    }

    /** An input over a byte array that hands out at most maxRead bytes a read. */
    static final class ByteInput implements ExtractorInput {
        private final byte[] data;
        private final int maxRead;
        private int position;
        /**
         * The peek position never falls behind position: reads and skips move both to the same
         * place, while peeks move only peek.
         */
        private int peek;

        ByteInput(byte[] data, int position, int maxRead) {
            this.data = data;
            this.position = this.peek = position;
            this.maxRead = maxRead;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) {
            // Returns -1 only when nothing is left; otherwise at least one byte.
            if (position == data.length) return -1;
            // Caps the count by maxRead and by what remains, so a read may return fewer bytes than
            // asked.
            int n = Math.min(Math.min(length, maxRead), data.length - position);
            System.arraycopy(data, position, buffer, offset, n);
            peek = position += n;
            return n;
        }

        @Override
        public void skipFully(int length) throws EOFException {
            // Throws before moving, so a failed skip leaves both positions as they were.
            if (position + length > data.length) throw new EOFException();
            peek = position += length;
        }

        @Override
        public void peekFully(byte[] target, int offset, int length) throws EOFException {
            // Advances first so a peek past the end throws before anything is copied; the copy
            // then starts at the old peek position.
            advancePeekPosition(length);
            System.arraycopy(data, peek - length, target, offset, length);
        }

        @Override
        public void advancePeekPosition(int length) throws EOFException {
            if (peek + length > data.length) throw new EOFException();
            peek += length;
        }

        @Override
        public void resetPeekPosition() {
            peek = position;
        }

        @Override
        public long getPosition() {
            return position;
        }
    }

    /** The extractor's output and its one track: keeps the format, the seek map and the samples. */
    static final class Output implements ExtractorOutput, TrackOutput {
        Format format;
        SeekMap seekMap;
        boolean tracksEnded;
        /**
         * Each entry holds the time in microseconds, the flags and the size of one sample.
         */
        final List<long[]> samples = new ArrayList<>(); // time, flags, size
        final ByteArrayOutputStream sampleData = new ByteArrayOutputStream();
        /**
         * Bytes passed to sampleData that no sample has claimed yet.
         */
        private byte[] pending = new byte[0];

        @Override
        public TrackOutput track(int id) {
            return this;
        }

        @Override
        public void endTracks() {
            tracksEnded = true;
        }

        @Override
        public void seekMap(SeekMap seekMap) {
            this.seekMap = seekMap;
        }

        @Override
        public void format(Format format) {
            this.format = format;
        }

        @Override
        public int sampleData(ExtractorInput input, int length, boolean allowEndOfInput)
                throws java.io.IOException, InterruptedException {
            byte[] read = new byte[length];
            // The input may return fewer bytes than length; only those n are kept and returned, so
            // the extractor must call again for the rest.
            int n = input.read(read, 0, length);
            // At the end of input this throws unless the caller allows the end, in which case it
            // returns -1.
            if (n == -1) {
                if (!allowEndOfInput) throw new EOFException();
                return -1;
            }
            byte[] joined = Arrays.copyOf(pending, pending.length + n);
            System.arraycopy(read, 0, joined, pending.length, n);
            pending = joined;
            return n;
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset,
                byte[] encryptionKey) {
            // offset counts bytes written after this sample's end, so the sample is everything
            // pending before them. For example, 1000 bytes pending with offset 0 makes a 1000-byte
            // sample.
            int end = pending.length - offset;
            // Samples take the pending data in order: nothing may be left before this one.
            assertEquals("bytes skipped before a sample", size, end);
            sampleData.write(pending, 0, end);
            samples.add(new long[]{timeUs, flags, size});
            // Bytes after the sample stay pending as the start of the next one.
            pending = Arrays.copyOfRange(pending, end, pending.length);
        }
    }

    private static Output readAll(WavExtractor extractor, ExtractorInput input, Output output)
            throws Exception {
        // Bounded so an extractor that never reports the end fails the test instead of hanging;
        // the PositionHolder is never read, and any other result simply reads again.
        for (int i = 0; i < 10000; i++) {
            if (extractor.read(input, new PositionHolder()) == -1) return output;
        }
        throw new AssertionError("no end of input");
    }

    private static long timeOfFrame(long frame) {
        // Multiplies before dividing to keep precision: frame 22050 gives 500000 us and frame 4410
        // gives 100000 us.
        return frame * 1000000L / RATE;
    }

    @Test
    public void sniffsAndReadsFormatSeekMapAndWholeFramesWithTheirTimes() throws Exception {
        byte[] wav = wav("RIFF", 1);
        // Reads of at most 1001 bytes, so every read leaves a byte that is not a whole frame.
        ByteInput input = new ByteInput(wav, 0, 1001);
        WavExtractor extractor = new WavExtractor();
        assertTrue(extractor.sniff(input));
        assertEquals("sniffing only peeks", 0, input.getPosition());
        input.resetPeekPosition(); // the engine resets the peek position after sniffing

        Output output = new Output();
        extractor.init(output);
        // The track is declared and ended in init, before any byte is read.
        assertTrue(output.tracksEnded);
        readAll(extractor, input, output);

        assertEquals("audio/raw", output.format.sampleMimeType);
        assertEquals(2, output.format.channelCount);
        assertEquals(RATE, output.format.sampleRate);
        assertEquals(Format.ENCODING_PCM_16BIT, output.format.pcmEncoding);
        // The bitrate is in bits: 44100 * 4 * 8 = 1411200.
        assertEquals(RATE * FRAME * Byte.SIZE, output.format.bitrate);

        assertTrue(output.seekMap.isSeekable());
        // 22050 frames at 44100 Hz last 500000 us.
        assertEquals(timeOfFrame(FRAMES), output.seekMap.getDurationUs());
        // 100001 us falls in frame 4410; times past the end go to the last frame.
        assertEquals(DATA_START + 4410 * FRAME, output.seekMap.getPosition(100001));
        // 5 s is past the 0.5 s end, so it maps to frame 22049, the last whole one.
        assertEquals(DATA_START + (FRAMES - 1) * FRAME, output.seekMap.getPosition(5000000));

        // Every sample is whole frames stamped with the time of its first frame; the odd byte and
        // the pad byte after the data are left out.
        long frames = 0;
        for (long[] sample : output.samples) {
            assertEquals(0, sample[2] % FRAME);
            assertEquals(timeOfFrame(frames), sample[0]);
            assertEquals(MediaCodec.BUFFER_FLAG_KEY_FRAME, sample[1]);
            frames += sample[2] / FRAME;
        }
        // 22050 frames are 88200 bytes: the 88201st data byte and the pad are never passed on as
        // samples.
        assertEquals(FRAMES, frames);
        assertArrayEquals(Arrays.copyOfRange(wav, DATA_START, DATA_START + FRAMES * FRAME),
                output.sampleData.toByteArray());
    }

    @Test
    public void afterASeekSamplesStartAtTheSeekFrameWithoutTheLeftoverBytes() throws Exception {
        byte[] wav = wav("RIFF", 1);
        WavExtractor extractor = new WavExtractor();
        Output output = new Output();
        extractor.init(output);
        // One read leaves a partial frame behind (1001 bytes).
        extractor.read(new ByteInput(wav, 0, 1001), new PositionHolder());
        assertEquals(1, output.samples.size());

        long timeUs = 250000;
        // 250000 us is frame 11025, at byte 58 + 44100 = 44158.
        long position = output.seekMap.getPosition(timeUs);
        extractor.seek(position, timeUs);
        output.samples.clear();
        output.sampleData.reset();
        // Done by the test itself, since Output stands in for that engine step.
        output.pending = new byte[0]; // the engine drops unfinished sample data on a seek
        // A new input that begins at the seek position, as after the engine's jump.
        extractor.read(new ByteInput(wav, (int) position, 1001), new PositionHolder());

        // The first sample after the seek is stamped with the seek frame's time, 250000 us.
        assertEquals(timeOfFrame(11025), output.samples.get(0)[0]);
        byte[] first = output.sampleData.toByteArray();
        assertArrayEquals(Arrays.copyOfRange(wav, (int) position, (int) position + first.length), first);
        // One 1001-byte read gives 250 whole frames, 1000 bytes, with no byte counted from before
        // the seek.
        assertEquals(1000, first.length);
    }

    @Test
    public void notRiffOrNotPcmIsRejected() throws Exception {
        // Once with a header id other than RIFF, and once with a format type other than 1.
        for (byte[] wav : new byte[][]{wav("RIFX", 1), wav("RIFF", 3)}) {
            WavExtractor extractor = new WavExtractor();
            // Sniffing refuses both, and reading the same stream from the start must throw
            // ParserException.
            assertFalse(extractor.sniff(new ByteInput(wav, 0, 1001)));
            extractor.init(new Output());
            try {
                extractor.read(new ByteInput(wav, 0, 1001), new PositionHolder());
                fail("read a bad header");
            } catch (ParserException expected) {
                // the parser exception
            }
        }
    }
}
