// Stand-in for the media engine's audio renderer event listener; nothing is decoded, so it has no events.
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {
}
