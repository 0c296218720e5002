// Stand-in for the media engine's default load control; it holds nothing.
package com.google.android.exoplayer2;

/**
 * No LoadControl interface and no buffering settings, unlike ExoPlayer's class.
 */
public final class DefaultLoadControl {
}
