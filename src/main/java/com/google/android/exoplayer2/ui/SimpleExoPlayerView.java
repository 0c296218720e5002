package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.deploy.iptv.R;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a player: an artwork image under the playback controls (the title of what plays and a seek
 * bar). The controls show on a(), a touch or a handled media key and hide five seconds later. Each
 * change tells the visibility listener and posts a {@link b_2} on the default EventBus.
 */
public class SimpleExoPlayerView extends FrameLayout {

    private static final long CONTROLS_TIMEOUT_MS = 5000;

    private final ImageView artworkView;
    private final View controlsView;
    private final View seekBar;
    private final Runnable hideControls = () -> setControlsVisibility(GONE);
    private a_2.c_2 visibilityListener;
    private SimpleExoPlayer player;
    private Bitmap artwork;
    private boolean useArtwork;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        artworkView = new ImageView(context);
        artworkView.setVisibility(GONE);
        addView(artworkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controlsView = LayoutInflater.from(context)
                .inflate(R.layout.exo_playback_control_view, this, false);
        controlsView.setVisibility(GONE);
        addView(controlsView);
        seekBar = controlsView.findViewById(R.id.exo_progress);
    }

    public void setControllerVisibilityListener(a_2.c_2 listener) {
        visibilityListener = listener;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    /** Shows the controls and restarts their hide timeout. */
    public void a() {
        removeCallbacks(hideControls);
        postDelayed(hideControls, CONTROLS_TIMEOUT_MS);
        setControlsVisibility(VISIBLE);
    }

    /** Sets whether the artwork is shown. */
    public void a(boolean useArtwork) {
        this.useArtwork = useArtwork;
        updateArtwork();
    }

    /** Sets the artwork, shown when a(true) was called. */
    public void a(Bitmap artwork) {
        this.artwork = artwork;
        updateArtwork();
    }

    public void setSeekbarVisibility(int visibility) {
        seekBar.setVisibility(visibility);
    }

    /**
     * Handles the media play, pause and play/pause keys: a key down sets the player's
     * play-when-ready flag and shows the controls. Returns whether the key was handled.
     */
    public boolean a(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (player == null || (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY
                && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE)) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            player.setPlayWhenReady(keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                    || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && !player.getPlayWhenReady()));
            a();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            a();
        }
        return true;
    }

    private void updateArtwork() {
        artworkView.setImageBitmap(artwork);
        artworkView.setVisibility(useArtwork && artwork != null ? VISIBLE : GONE);
    }

    private void setControlsVisibility(int visibility) {
        if (controlsView.getVisibility() == visibility) {
            return;
        }
        controlsView.setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.a(visibility);
        }
        EventBus.getDefault().post(new b_2(visibility == VISIBLE));
    }

    /** Posted on the default EventBus when the controls show or hide. */
    public static final class b_2 {

        private final boolean visible;

        public b_2(boolean visible) {
            this.visible = visible;
        }

        /** Whether the controls are now visible. */
        public boolean a() {
            return visible;
        }
    }
}
