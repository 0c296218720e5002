// Stand-in for the media engine's track selection array type.
package com.google.android.exoplayer2.trackselection;

/**
 * Holds no selections.
 */
public final class TrackSelectionArray {
}
