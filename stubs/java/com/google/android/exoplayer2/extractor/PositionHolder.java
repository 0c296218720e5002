// Stand-in for the media engine's extractor position holder; the WAV extractor never sets it.
package com.google.android.exoplayer2.extractor;

/**
 * No position field, unlike ExoPlayer's, which carries the seek position.
 */
public final class PositionHolder {
}
