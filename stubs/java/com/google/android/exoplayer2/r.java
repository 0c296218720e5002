// Stand-in for the media engine's timeline: a number of seekable, static windows.
package com.google.android.exoplayer2;

public final class r {

    private final int windowCount;

    public r(int windowCount) {
        this.windowCount = windowCount;
    }

    /** Whether the timeline has no window. */
    public boolean a() {
        return windowCount == 0;
    }

    /** The number of windows. */
    public int b() {
        return windowCount;
    }

    /** Fills and returns the window at an index. */
    public b_2 a(int windowIndex, b_2 window) {
        window.d = true;
        window.e = false;
        return window;
    }

    /** A window of the timeline. */
    public static final class b_2 {

        /** Whether the window can be seeked. */
        public boolean d;

        /** Whether the window may still change (a live stream). */
        public boolean e;
    }
}
