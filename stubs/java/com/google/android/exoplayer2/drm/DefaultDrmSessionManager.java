// Stand-in for the media engine's default DRM session manager; it holds nothing.
package com.google.android.exoplayer2.drm;

import android.os.Handler;

import java.util.HashMap;
import java.util.UUID;

public final class DefaultDrmSessionManager<T extends FrameworkMediaCrypto>
        implements DrmSessionManager<T> {

    /**
     * Drops every argument, so its error listener is never called.
     */
    public DefaultDrmSessionManager(UUID uuid, FrameworkMediaDrm mediaDrm,
            HttpMediaDrmCallback callback, HashMap<String, String> optionalKeyRequestParameters,
            Handler eventHandler, EventListener eventListener) {
    }

    /** Listener of DRM session errors. */
    public interface EventListener {

        void onDrmSessionManagerError(Exception error);
    }
}
