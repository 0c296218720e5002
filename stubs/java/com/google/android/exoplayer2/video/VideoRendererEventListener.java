// Stand-in for the media engine's video renderer event listener; nothing is decoded, so it has no events.
package com.google.android.exoplayer2.video;

public interface VideoRendererEventListener {
}
