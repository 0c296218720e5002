// Stand-in for the media engine's source playing several sources one after another.
package com.google.android.exoplayer2.source;

public final class ConcatenatingMediaSource implements MediaSource {

    /** The sources, in play order. */
    public final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }
}
