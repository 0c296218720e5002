// Stand-in for the media engine's HLS media source; it loads nothing.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {

    /**
     * Every argument is ignored, unlike ExoPlayer's.
     */
    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler,
            ExtractorMediaSource.EventListener eventListener) {
    }
}
