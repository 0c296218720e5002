// Stand-in for the media engine's DASH media source; it loads nothing.
package com.google.android.exoplayer2.g.b;

import android.net.Uri;
import android.os.Handler;

public final class c_2 implements com.google.android.exoplayer2.g.h {

    public c_2(Uri uri, com.google.android.exoplayer2.j.f.a_2 manifestDataSourceFactory,
            f.a_2 chunkSourceFactory, Handler eventHandler,
            com.google.android.exoplayer2.g.h.a_2 eventListener) {
    }
}
