// Stand-in for the media engine's media codec renderer: only its decoder initialization exception.
package com.google.android.exoplayer2.e;

public final class b_2 {

    /** A decoder could not be found or created. */
    public static final class a_2 extends Exception {

        /** The MIME type the decoder was for. */
        public final String a;

        /** Whether a secure decoder was needed. */
        public final boolean b;

        /** The name of the decoder that failed, or null when none was found. */
        public final String c;

        public a_2(String mimeType, boolean secureDecoderRequired, String decoderName,
                Throwable cause) {
            super(cause);
            a = mimeType;
            b = secureDecoderRequired;
            c = decoderName;
        }
    }
}
