// Stand-in for the media engine's HLS media source; it loads nothing.
package com.google.android.exoplayer2.g.c;

import android.net.Uri;
import android.os.Handler;

public final class e implements com.google.android.exoplayer2.g.h {

    public e(Uri uri, com.google.android.exoplayer2.j.f.a_2 dataSourceFactory, Handler eventHandler,
            com.google.android.exoplayer2.g.h.a_2 eventListener) {
    }
}
