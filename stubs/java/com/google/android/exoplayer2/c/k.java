// Stand-in for the media engine's default DRM session manager; it holds nothing.
package com.google.android.exoplayer2.c;

import android.os.Handler;

import java.util.HashMap;
import java.util.UUID;

public final class k<T extends f> implements c_2<T> {

    public k(UUID uuid, g mediaDrm, h callback, HashMap<String, String> optionalKeyRequestParameters,
            Handler eventHandler, a_2 eventListener) {
    }

    /** Listener of DRM session errors. */
    public interface a_2 {

        void a(Exception error);
    }
}
