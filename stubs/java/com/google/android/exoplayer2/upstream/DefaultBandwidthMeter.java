// Stand-in for the media engine's default bandwidth meter; it measures nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
