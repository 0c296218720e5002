// Stand-in for the media engine's track group array type.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
