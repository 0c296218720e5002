// Stand-in for the media engine's player: keeps its state and tells its listeners; plays nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<ExoPlayer.EventListener> listeners =
            new CopyOnWriteArraySet<>();
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private Timeline timeline = new Timeline(0);
    // The source it was last prepared with.
    private MediaSource source;

    public void addListener(ExoPlayer.EventListener listener) {
        listeners.add(listener);
    }

    // Nothing is decoded, so the audio, video and metadata listeners are never told anything.

    public void setAudioDebugListener(AudioRendererEventListener listener) {
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
    }

    public void setMetadataOutput(MetadataRenderer.Output output) {
    }

    /** Seeks to the start of a window. */
    public void seekToDefaultPosition(int windowIndex) {
        seekTo(windowIndex, 0);
    }

    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // Only stores the flag; ExoPlayer's player also reports the change through
        // onPlayerStateChanged.
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Takes the source and then, on the main looper, tells the listeners its timeline (one window
     * per source) and the ready state 3.
     */
    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        this.source = source;
        if (resetPosition) {
            seekTo(0, 0);
        }
        final Timeline prepared = new Timeline(source instanceof ConcatenatingMediaSource
                ? ((ConcatenatingMediaSource) source).mediaSources.length : 1);
        timeline = prepared;
        handler.post(() -> {
            for (ExoPlayer.EventListener listener : listeners) {
                listener.onTimelineChanged(prepared, null);
                // Ready comes at once, with no buffering state 2 first as in ExoPlayer.
                listener.onPlayerStateChanged(playWhenReady, 3);
            }
        });
    }

    /** Releases the player: pending events are dropped and the listeners forgotten. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    public Timeline getCurrentTimeline() {
        return timeline;
    }

    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    public long getCurrentPosition() {
        // Stays at the last seek, since nothing plays; ExoPlayer's position advances during
        // playback.
        return positionMs;
    }
}
