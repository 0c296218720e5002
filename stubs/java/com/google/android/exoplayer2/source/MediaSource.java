// Stand-in for the media engine's media source type.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
