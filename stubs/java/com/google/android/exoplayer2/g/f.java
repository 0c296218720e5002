// Stand-in for the media engine's extractor media source (plain media files); it loads nothing.
package com.google.android.exoplayer2.g;

import android.net.Uri;
import android.os.Handler;

public final class f implements h {

    public f(Uri uri, com.google.android.exoplayer2.j.f.a_2 dataSourceFactory,
            com.google.android.exoplayer2.extractor.ExtractorsFactory extractorsFactory, Handler eventHandler,
            h.a_2 eventListener) {
    }
}
