// Stand-in for the media engine's media codec renderer: only its decoder initialization exception.
package com.google.android.exoplayer2.mediacodec;

/**
 * Final and renders nothing, unlike ExoPlayer's abstract renderer base.
 */
public final class MediaCodecRenderer {

    /** A decoder could not be found or created. */
    public static final class DecoderInitializationException extends Exception {

        /** The MIME type the decoder was for. */
        public final String mimeType;

        /** Whether a secure decoder was needed. */
        public final boolean secureDecoderRequired;

        /** The name of the decoder that failed, or null when none was found. */
        public final String decoderName;

        public DecoderInitializationException(String mimeType, boolean secureDecoderRequired,
                String decoderName, Throwable cause) {
            super(cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
