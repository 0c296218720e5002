// Stand-in for the media engine's SmoothStreaming media source; it loads nothing.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SsMediaSource implements MediaSource {

    /**
     * All five arguments are ignored, unlike ExoPlayer's.
     */
    public SsMediaSource(Uri uri, DataSource.Factory manifestDataSourceFactory,
            DefaultSsChunkSource.Factory chunkSourceFactory, Handler eventHandler,
            ExtractorMediaSource.EventListener eventListener) {
    }
}
