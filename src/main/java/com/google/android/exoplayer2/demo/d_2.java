package com.google.android.exoplayer2.demo;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.r;

import java.io.IOException;

/**
 * Logs the player's events. A player error or a load error is also broadcast locally as an
 * "EventLogger" intent whose "EventLogger" string extra holds the error message.
 */
public final class d_2 implements e_2.a_2, com.google.android.exoplayer2.a.d_2,
        com.google.android.exoplayer2.l.e, com.google.android.exoplayer2.f.d_2.a_2,
        com.google.android.exoplayer2.g.h.a_2, com.google.android.exoplayer2.c.k.a_2 {

    private static final String TAG = "EventLogger";

    private final com.google.android.exoplayer2.i.c_2 trackSelector;

    public d_2(com.google.android.exoplayer2.i.c_2 trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void a(r timeline, Object manifest) {
        Log.d(TAG, "timeline [windows=" + timeline.b() + "]");
    }

    @Override
    public void a(com.google.android.exoplayer2.g.m trackGroups,
            com.google.android.exoplayer2.i.h trackSelections) {
        Log.d(TAG, "tracks changed");
    }

    @Override
    public void a(boolean isLoading) {
        Log.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state [" + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void a() {
        Log.d(TAG, "position discontinuity");
    }

    @Override
    public void a(com.google.android.exoplayer2.d_2 error) {
        Log.e(TAG, "player error", error);
        broadcast(error);
    }

    @Override
    public void a(IOException error) {
        Log.e(TAG, "load error", error);
        broadcast(error);
    }

    @Override
    public void a(Exception error) {
        Log.e(TAG, "drm session manager error", error);
    }

    private static void broadcast(Exception error) {
        String message = error.getMessage() != null ? error.getMessage() : error.toString();
        LocalBroadcastManager.getInstance(DemoApplication.getAppContext())
                .sendBroadcast(new Intent("EventLogger").putExtra("EventLogger", message));
    }
}
