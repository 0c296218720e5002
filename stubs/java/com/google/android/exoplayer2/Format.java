// Stand-in for the media engine's media format: the fields an extractor gives it.
package com.google.android.exoplayer2;

import android.media.AudioFormat;

import java.util.List;

public final class Format {

    /** PCM sample encodings. */
    public static final int ENCODING_PCM_8BIT = AudioFormat.ENCODING_PCM_8BIT;
    public static final int ENCODING_PCM_16BIT = AudioFormat.ENCODING_PCM_16BIT;
    public static final int ENCODING_PCM_24BIT = 0x80000000;
    public static final int ENCODING_PCM_32BIT = 0x40000000;

    public final String id;
    public final String sampleMimeType;
    public final String codecs;
    public final int bitrate;
    public final int maxInputSize;
    public final int channelCount;
    public final int sampleRate;
    public final int pcmEncoding;
    public final List<byte[]> initializationData;
    /**
     * Typed Object here; ExoPlayer's Format types this field as DrmInitData.
     */
    public final Object drmInitData;
    public final int selectionFlags;
    public final String language;

    private Format(String id, String sampleMimeType, String codecs, int bitrate, int maxInputSize,
            int channelCount, int sampleRate, int pcmEncoding, List<byte[]> initializationData,
            Object drmInitData, int selectionFlags, String language) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.codecs = codecs;
        this.bitrate = bitrate;
        this.maxInputSize = maxInputSize;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.pcmEncoding = pcmEncoding;
        // Kept as given, so null stays null; ExoPlayer's Format swaps a null list for an empty
        // one.
        this.initializationData = initializationData;
        this.drmInitData = drmInitData;
        this.selectionFlags = selectionFlags;
        this.language = language;
    }

    /** Creates an audio sample format. */
    public static Format createAudioSampleFormat(String id, String sampleMimeType, String codecs,
            int bitrate, int maxInputSize, int channelCount, int sampleRate, int pcmEncoding,
            List<byte[]> initializationData, Object drmInitData, int selectionFlags,
            String language) {
        return new Format(id, sampleMimeType, codecs, bitrate, maxInputSize, channelCount,
                sampleRate, pcmEncoding, initializationData, drmInitData, selectionFlags, language);
    }
}
