// Stand-in for the media engine's metadata renderer: only its output type.
package com.google.android.exoplayer2.metadata;

public final class MetadataRenderer {

    /** Receiver of metadata; nothing is decoded, so it has no events. */
    public interface Output {
    }
}
