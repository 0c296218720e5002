// Stand-in for the media engine's media codec utilities: only its decoder query exception.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {

    /** Querying the device's decoders failed. */
    public static final class DecoderQueryException extends Exception {

        public DecoderQueryException(Throwable cause) {
            super(cause);
        }
    }
}
