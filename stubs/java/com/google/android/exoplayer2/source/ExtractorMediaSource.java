// Stand-in for the media engine's extractor media source (plain media files); it loads nothing.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {

    /**
     * Every argument is dropped, so onLoadError is never called.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            ExtractorsFactory extractorsFactory, Handler eventHandler,
            EventListener eventListener) {
    }

    /**
     * Listener of media source events. The stand-ins of the DASH, HLS and SmoothStreaming sources
     * take it too.
     */
    public interface EventListener {

        /** Loading the media failed. */
        void onLoadError(IOException error);
    }
}
