// Stand-in for the media engine's timeline: a number of seekable, static windows.
package com.google.android.exoplayer2;

public final class Timeline {

    private final int windowCount;

    public Timeline(int windowCount) {
        this.windowCount = windowCount;
    }

    /** Whether the timeline has no window. */
    public boolean isEmpty() {
        return windowCount == 0;
    }

    /** The number of windows. */
    public int getWindowCount() {
        return windowCount;
    }

    /** Fills and returns the window at an index. */
    public Window getWindow(int windowIndex, Window window) {
        // Every window is seekable and static whatever the index, unlike ExoPlayer's media-based
        // timelines.
        window.isSeekable = true;
        window.isDynamic = false;
        return window;
    }

    /** A window of the timeline. */
    public static final class Window {

        /** Whether the window can be seeked. */
        public boolean isSeekable;

        /** Whether the window may still change (a live stream). */
        public boolean isDynamic;
    }
}
