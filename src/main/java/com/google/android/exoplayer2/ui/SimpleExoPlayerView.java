/*
 * The constructor builds the children: a full-size artwork image is added first, so it is drawn
 * beneath, and the inflated control layout goes on top; both start hidden. Every visibility change
 * of the controls goes through setControlsVisibility, which ignores changes that change nothing,
 * so the listener and EventBus subscribers hear each real change once. Touches, media keys and
 * direct calls all show the controls and re-arm a single delayed hide on the view's own message
 * queue. The player reference is used only for media keys.
 */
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
 * bar). The controls show on showController(), a touch or a handled media key and hide five seconds
 * later. Each change tells the visibility listener and posts a {@link ControllerVisibilityEvent} on
 * the default EventBus.
 */
public class SimpleExoPlayerView extends FrameLayout {

    private static final long CONTROLS_TIMEOUT_MS = 5000;

    private final ImageView artworkView;
    private final View controlsView;
    private final View seekBar;
    /**
     * One instance is kept so that removeCallbacks in showController can cancel the pending hide;
     * a new lambda on each call could not be removed.
     */
    private final Runnable hideControls = () -> setControlsVisibility(GONE);
    private PlaybackControlView.VisibilityListener visibilityListener;
    private SimpleExoPlayer player;
    private Bitmap defaultArtwork;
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
        // The layout must contain a view with id exo_progress, or seekBar is null and
        // setSeekbarVisibility throws.
        seekBar = controlsView.findViewById(R.id.exo_progress);
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        visibilityListener = listener;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    /** Shows the controls and restarts their hide timeout. */
    public void showController() {
        // Cancelling first means repeated calls push the hide back rather than stacking several
        // hides.
        removeCallbacks(hideControls);
        postDelayed(hideControls, CONTROLS_TIMEOUT_MS);
        // While the controls are already visible this only resets the timer, with no notification.
        setControlsVisibility(VISIBLE);
    }

    /** Sets whether the artwork is shown. */
    public void setUseArtwork(boolean useArtwork) {
        this.useArtwork = useArtwork;
        updateArtwork();
    }

    /** Sets the artwork, shown when setUseArtwork(true) was called. */
    public void setDefaultArtwork(Bitmap defaultArtwork) {
        this.defaultArtwork = defaultArtwork;
        updateArtwork();
    }

    public void setSeekbarVisibility(int visibility) {
        seekBar.setVisibility(visibility);
    }

    /**
     * Handles the media play, pause and play/pause keys: a key down sets the player's
     * play-when-ready flag and shows the controls. Returns whether the key was handled.
     */
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (player == null || (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY
                && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE)) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // PLAY sets true, PAUSE sets false and PLAY_PAUSE flips the current flag; e.g. a
            // paused player receiving PLAY_PAUSE starts playing.
            player.setPlayWhenReady(keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                    || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && !player.getPlayWhenReady()));
            showController();
        }
        // The key up of a handled key is also consumed, to pair with its key down, though it
        // changes nothing.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            showController();
        }
        // Every touch is consumed, so parents never get it; only the down event shows the
        // controls.
        return true;
    }

    /**
     * Both artwork setters call this, so the order of setUseArtwork and setDefaultArtwork does not
     * matter, and a null bitmap keeps the view hidden.
     */
    private void updateArtwork() {
        artworkView.setImageBitmap(defaultArtwork);
        artworkView.setVisibility(useArtwork && defaultArtwork != null ? VISIBLE : GONE);
    }

    private void setControlsVisibility(int visibility) {
        // Without this guard, the hide timeout firing on controls that are already hidden would
        // notify and post again.
        if (controlsView.getVisibility() == visibility) {
            return;
        }
        controlsView.setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(visibility);
        }
        // visible is true only for VISIBLE, so GONE and any other value count as hidden.
        EventBus.getDefault().post(new ControllerVisibilityEvent(visibility == VISIBLE));
    }

    /** Posted on the default EventBus when the controls show or hide. */
    public static final class ControllerVisibilityEvent {

        private final boolean visible;

        public ControllerVisibilityEvent(boolean visible) {
            this.visible = visible;
        }

        /** Whether the controls are now visible. */
        public boolean isVisible() {
            return visible;
        }
    }
}
