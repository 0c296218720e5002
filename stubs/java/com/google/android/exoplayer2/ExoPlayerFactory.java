// Stand-in for the media engine's player factory.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /** Creates a player. Nothing is rendered, so the arguments are not used. */
    public static SimpleExoPlayer newSimpleInstance(Context context,
            DefaultTrackSelector trackSelector, DefaultLoadControl loadControl,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
            int extensionRendererMode) {
        return new SimpleExoPlayer();
    }
}
