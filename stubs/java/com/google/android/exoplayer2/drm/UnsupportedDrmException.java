// Stand-in for the media engine's unsupported DRM exception.
package com.google.android.exoplayer2.drm;

public final class UnsupportedDrmException extends Exception {

    /** The reason: 1 the scheme is not supported. */
    public final int reason;

    public UnsupportedDrmException(int reason) {
        super("Unsupported DRM, reason " + reason);
        this.reason = reason;
    }
}
