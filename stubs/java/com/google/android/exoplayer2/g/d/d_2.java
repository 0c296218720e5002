// Stand-in for the media engine's SmoothStreaming media source; it loads nothing.
package com.google.android.exoplayer2.g.d;

import android.net.Uri;
import android.os.Handler;

public final class d_2 implements com.google.android.exoplayer2.g.h {

    public d_2(Uri uri, com.google.android.exoplayer2.j.f.a_2 manifestDataSourceFactory,
            com.google.android.exoplayer2.g.d.a_2.a_3 chunkSourceFactory, Handler eventHandler,
            com.google.android.exoplayer2.g.h.a_2 eventListener) {
    }
}
