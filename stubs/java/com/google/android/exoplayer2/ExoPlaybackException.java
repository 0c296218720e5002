// Stand-in for the media engine's playback exception.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    /** The error type: 0 source, 1 renderer, 2 unexpected. */
    public final int type;

    public ExoPlaybackException(int type, Exception cause) {
        super(cause);
        this.type = type;
    }

    /** The error behind the failure. */
    public Exception getRendererException() {
        // Any type returns the cause here; ExoPlayer throws unless the type is renderer.
        return (Exception) getCause();
    }
}
