/*
 * peek inspects the start of the input without consuming it and builds a WavHeader from it.
 * skipToData then consumes bytes up to the data chunk and records the chunk's bounds in that
 * header. Both walk the same layout of chunks, each an 8-byte header of a 4-character ASCII id and
 * a little-endian 32-bit size, followed by the body. Small helpers decode these fields from a
 * scratch buffer.
 */
package com.google.android.exoplayer2.extractor.wav;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads the header of a WAV file: a RIFF chunk of type WAVE holding chunks of an id, a size
 * (little-endian) and a body padded to an even length.
 */
public final class WavHeaderReader {

    private static final int FORMAT_PCM = 1;
    private static final int FORMAT_EXTENSIBLE = 0xFFFE;

    private WavHeaderReader() {
    }

    /**
     * Peeks the RIFF header and the fmt chunk, passing over any chunk before it. Returns the
     * header, or null when the input is not a WAV file or not PCM of 8, 16, 24 or 32 bits.
     */
    public static WavHeader peek(ExtractorInput input) throws IOException, InterruptedException {
        // Sixteen bytes hold, in turn, the RIFF header (12 bytes), a chunk header (8 bytes) and
        // the 16-byte PCM part of the fmt body.
        byte[] scratch = new byte[16];
        try {
            // Bytes 0-3 hold the RIFF id, bytes 4-7 the overall size, which is not checked, and
            // bytes 8-11 the WAVE type.
            input.peekFully(scratch, 0, 12);
            if (!"RIFF".equals(id(scratch, 0)) || !"WAVE".equals(id(scratch, 8))) {
                return null;
            }
            input.peekFully(scratch, 0, 8);
            // Chunks before fmt are passed over by moving the peek position by their padded body
            // size; e.g. a chunk of size 25 moves it 26 bytes.
            while (!"fmt ".equals(id(scratch, 0))) {
                input.advancePeekPosition(bodySize(scratch));
                input.peekFully(scratch, 0, 8);
            }
            // The fields read below span 16 bytes, so a shorter fmt body cannot be parsed. Extra
            // bytes beyond 16 are left unread, because skipToData later skips the whole chunk.
            if (uint32(scratch, 4) < 16) {
                throw new ParserException("fmt chunk too short: " + uint32(scratch, 4));
            }
            input.peekFully(scratch, 0, 16);
        } catch (EOFException e) {
            return null;
        }

        int type = uint16(scratch, 0);
        int numChannels = uint16(scratch, 2);
        // uint32 fits in a long; the cast to int makes a rate above Integer.MAX_VALUE negative,
        // and the sampleRateHz <= 0 check below rejects it.
        int sampleRateHz = (int) uint32(scratch, 4);
        int averageBytesPerSecond = (int) uint32(scratch, 8);
        int blockAlignment = uint16(scratch, 12);
        int bitsPerSample = uint16(scratch, 14);
        // Extensible fmt chunks are accepted on the same 16 bytes; their sub-format is not read.
        if (type != FORMAT_PCM && type != FORMAT_EXTENSIBLE) {
            return null;
        }
        int encoding;
        switch (bitsPerSample) {
            case 8:
                encoding = Format.ENCODING_PCM_8BIT;
                break;
            case 16:
                encoding = Format.ENCODING_PCM_16BIT;
                break;
            case 24:
                encoding = Format.ENCODING_PCM_24BIT;
                break;
            case 32:
                encoding = Format.ENCODING_PCM_32BIT;
                break;
            default:
                return null;
        }
        // Block alignment must equal one sample of every channel; e.g. 2 channels at 16 bits need
        // 4 bytes, so an alignment of 3 is rejected.
        if (numChannels == 0 || sampleRateHz <= 0
                || blockAlignment != numChannels * bitsPerSample / Byte.SIZE) {
            throw new ParserException("Bad fmt chunk: " + numChannels + " channels, " + sampleRateHz
                    + " Hz, block alignment " + blockAlignment);
        }
        return new WavHeader(numChannels, sampleRateHz, averageBytesPerSecond, blockAlignment,
                bitsPerSample, encoding);
    }

    /**
     * Skips from the start of the input to the first byte of the data chunk, skipping every other
     * chunk, and sets the header's data bounds.
     */
    public static void skipToData(ExtractorInput input, WavHeader header)
            throws IOException, InterruptedException {
        byte[] scratch = new byte[8];
        try {
            // Skipping 12 bytes assumes the read position is still at the start of the input,
            // which holds because peek only peeks.
            input.skipFully(12);
            while (true) {
                // Each round peeks from the current read position, so any peek position left over
                // from earlier is dropped first.
                input.resetPeekPosition();
                input.peekFully(scratch, 0, 8);
                if ("data".equals(id(scratch, 0))) {
                    input.skipFully(8);
                    // After the 8-byte chunk header is skipped, the read position is the first
                    // sample byte; the size is stored without padding.
                    header.setDataBounds(input.getPosition(), uint32(scratch, 4));
                    return;
                }
                // Every chunk that is not data, fmt included, is consumed whole along with its
                // padding byte.
                input.skipFully(8 + bodySize(scratch));
            }
        } catch (EOFException e) {
            // Unlike in peek, running out of input here is an error, because a valid fmt chunk has
            // already been found.
            throw new ParserException("No data chunk");
        }
    }

    private static String id(byte[] data, int offset) {
        return new String(data, offset, 4, StandardCharsets.US_ASCII);
    }

    // The size of the body of the chunk whose header is in data, with the padding byte.
    private static int bodySize(byte[] data) throws ParserException {
        long size = uint32(data, 4);
        // Adds the pad byte for odd sizes: 25 becomes 26, and 24 stays 24.
        size += size & 1;
        // Keeps the later 8 + size in skipToData within int range.
        if (size > Integer.MAX_VALUE - 8) {
            throw new ParserException("Chunk " + id(data, 0) + " too large: " + size);
        }
        return (int) size;
    }

    private static int uint16(byte[] data, int offset) {
        // Little-endian: the bytes 0x34, 0x12 read as 0x1234; masking with 0xFF stops sign
        // extension of negative bytes.
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }

    private static long uint32(byte[] data, int offset) {
        // The cast to long before the shift keeps values of 2^31 and above positive, up to
        // 4294967295.
        return uint16(data, offset) | (long) uint16(data, offset + 2) << 16;
    }
}
