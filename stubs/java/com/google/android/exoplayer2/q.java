// Stand-in for the media engine's player: keeps its state and tells its listeners; plays nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArraySet;

public class q {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<e_2.a_2> listeners = new CopyOnWriteArraySet<>();
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private r timeline = new r(0);
    // The source it was last prepared with.
    private com.google.android.exoplayer2.g.h source;

    public void a(e_2.a_2 listener) {
        listeners.add(listener);
    }

    // Nothing is decoded, so the audio, video and metadata listeners are never told anything.

    public void a(com.google.android.exoplayer2.a.d_2 listener) {
    }

    public void a(com.google.android.exoplayer2.l.e listener) {
    }

    public void a(com.google.android.exoplayer2.f.d_2.a_2 output) {
    }

    /** Seeks to the start of a window. */
    public void a(int windowIndex) {
        a(windowIndex, 0);
    }

    public void a(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean b() {
        return playWhenReady;
    }

    /**
     * Takes the source and then, on the main looper, tells the listeners its timeline (one window
     * per source) and the ready state 3.
     */
    public void a(com.google.android.exoplayer2.g.h source, boolean resetPosition,
            boolean resetState) {
        this.source = source;
        if (resetPosition) {
            a(0, 0);
        }
        final r prepared = new r(source instanceof com.google.android.exoplayer2.g.d_2
                ? ((com.google.android.exoplayer2.g.d_2) source).a.length : 1);
        timeline = prepared;
        handler.post(() -> {
            for (e_2.a_2 listener : listeners) {
                listener.a(prepared, null);
                listener.a(playWhenReady, 3);
            }
        });
    }

    /** Releases the player: pending events are dropped and the listeners forgotten. */
    public void c() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    public r e() {
        return timeline;
    }

    public int f() {
        return windowIndex;
    }

    public long h() {
        return positionMs;
    }
}
