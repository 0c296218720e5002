/*
 * Receives callbacks from the player, the audio and video renderers, the metadata output, the
 * extractor media source and the DRM session manager, and writes each one to the Android log under
 * one tag. Player errors and load errors also go through broadcast, which sends a local intent
 * carrying a readable message so other parts of the app can react to them. DRM session errors are
 * only logged, not broadcast. No callback changes any state of the instance, so they may arrive in
 * any order.
 */
package com.google.android.exoplayer2.demo;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;

/**
 * Logs the player's events. A player error or a load error is also broadcast locally as an
 * "EventLogger" intent whose "EventLogger" string extra holds the error message.
 */
public final class EventLogger implements ExoPlayer.EventListener, AudioRendererEventListener,
        VideoRendererEventListener, MetadataRenderer.Output, ExtractorMediaSource.EventListener,
        DefaultDrmSessionManager.EventListener {

    /**
     * Log tag; broadcast uses the same literal for its intent action and its extra key.
     */
    private static final String TAG = "EventLogger";

    private final DefaultTrackSelector trackSelector;

    public EventLogger(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        Log.d(TAG, "timeline [windows=" + timeline.getWindowCount() + "]");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.d(TAG, "tracks changed");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // playbackState is logged as its raw int, so the log shows the state constant's number,
        // not its name.
        Log.d(TAG, "state [" + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void onPositionDiscontinuity() {
        Log.d(TAG, "position discontinuity");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(TAG, "player error", error);
        // Logging comes first, so the error reaches the log even if sending the broadcast throws.
        broadcast(error);
    }

    @Override
    public void onLoadError(IOException error) {
        Log.e(TAG, "load error", error);
        broadcast(error);
    }

    @Override
    public void onDrmSessionManagerError(Exception error) {
        Log.e(TAG, "drm session manager error", error);
    }

    private static void broadcast(Exception error) {
        // An exception without a message falls back to toString(), which then gives just the class
        // name, so the extra is never null; e.g. an IOException with no message yields
        // "java.io.IOException".
        String message = error.getMessage() != null ? error.getMessage() : error.toString();
        // The application context from DemoApplication lets this method stay static with no
        // Activity; the broadcast stays inside this process.
        LocalBroadcastManager.getInstance(DemoApplication.getAppContext())
                .sendBroadcast(new Intent("EventLogger").putExtra("EventLogger", message));
    }
}
