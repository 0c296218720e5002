// Stand-in for the media engine's player factory.
package com.google.android.exoplayer2;

import android.content.Context;

public final class f_2 {

    private f_2() {
    }

    /** Creates a player. Nothing is rendered, so the arguments are not used. */
    public static q a(Context context, com.google.android.exoplayer2.i.c_2 trackSelector,
            c_2 loadControl,
            com.google.android.exoplayer2.c.c_2<com.google.android.exoplayer2.c.f> drmSessionManager,
            int extensionRendererMode) {
        return new q();
    }
}
