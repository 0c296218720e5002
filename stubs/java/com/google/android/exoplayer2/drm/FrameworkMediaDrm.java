// Stand-in for the media engine's platform media DRM.
package com.google.android.exoplayer2.drm;

import java.util.Arrays;
import java.util.UUID;

public final class FrameworkMediaDrm {

    // The DRM systems taken as present: Widevine, PlayReady and ClearKey.
    private static final String[] SUPPORTED_SCHEMES = {
            "edef8ba9-79d6-4ace-a3c8-27dcd51d21ed",
            "9a04f079-9840-4286-ab92-e65be0885f95",
            "e2719d58-a985-b3c9-781a-b030af78d30e"};

    private FrameworkMediaDrm() {
    }

    /** Returns the DRM for a scheme, or throws reason 1 when the scheme is not supported. */
    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        // Checks a fixed list, not the device's DRM support as ExoPlayer does.
        if (!Arrays.asList(SUPPORTED_SCHEMES).contains(uuid.toString())) {
            throw new UnsupportedDrmException(1);
        }
        return new FrameworkMediaDrm();
    }
}
