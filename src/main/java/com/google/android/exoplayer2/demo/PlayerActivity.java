/*
 * Plays media URIs taken from the launching Intent in a SimpleExoPlayer, and surrounds the player
 * with a channel title, a programme guide (EPG) panel and error toasts for a channel or movie app.
 * initializePlayer builds the track selector, an optional DRM session manager and the player, then
 * turns the Intent's URIs into media sources and prepares them. releasePlayer saves
 * play-when-ready, the window index and the position into fields that the next initializePlayer
 * reads back, and onTimelineChanged decides whether that restore happens. EventBus events,
 * received only between onStart and onStop, show the EPG list or refresh the title when controller
 * visibility changes. A local broadcast with action "EventLogger" shows a toast and finishes the
 * activity three seconds later, and the orientation decides whether the EPG panel sits inline in
 * portrait or behind a menu button in landscape.
 */
package com.google.android.exoplayer2.demo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.OkHttpClient;

import com.deploy.iptv.R;
import com.google.android.exoplayer2.demo.fragments.EPGListFragment;
import com.google.android.exoplayer2.demo.model.MessageEvent;
import com.google.android.exoplayer2.demo.retrofit.LiveChannelsApi;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An activity that plays media.
 */
public class PlayerActivity extends Activity
        implements View.OnClickListener, ExoPlayer.EventListener, PlaybackControlView.VisibilityListener {

    /**
     * Shared by every instance and passed to the adaptive track selection factory and to data
     * source factories built with useBandwidthMeter true, so bandwidth estimates carry across
     * player re-creations.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * The policy accepts cookies only from the server that set them; onCreate installs this
     * manager as the process-wide CookieHandler only if it is not already the default.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER = new CookieManager();

    static {
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Created on the main thread in onCreate; media sources and the DRM session manager post their
     * events to eventLogger through it.
     */
    private Handler mainHandler;
    /**
     * Reused scratch object that getWindow fills in releasePlayer and onTimelineChanged, so no new
     * Window is allocated per query.
     */
    private Timeline.Window timelineWindow;
    private SimpleExoPlayer player;

    private DefaultTrackSelector trackSelector;
    private TrackSelectionHelper trackSelectionHelper;
    private EventLogger eventLogger;
    private SimpleExoPlayerView playerView;
    private DataSource.Factory dataSourceFactory;
    private String userAgent;
    /**
     * True from player creation, or after a player error, until prepare has been called. It lets
     * initializePlayer re-prepare an existing player without rebuilding it.
     */
    private boolean playerNeedsSource;
    /**
     * Starts true in onCreate. releasePlayer copies getPlayWhenReady into it, so a re-created
     * player resumes paused or playing as before.
     */
    private boolean startAutoPlay;

    /**
     * When true, the next player seeks to resumeWindow/resumePosition and prepare keeps that
     * position and state. onNewIntent clears it so a new intent starts from the default position.
     */
    private boolean needsPositionRestore;
    private int resumeWindow;
    private long resumePosition;

    private FrameLayout epgListLayout;
    private TextView currentlyPlayingText;

    // Activity lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startAutoPlay = true;

        // Passed to the OkHttpDataSourceFactory built for progressive sources in buildMediaSource.
        userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        // The bandwidth-metered factory. HLS and the DASH and SmoothStreaming chunk sources use
        // it, while their manifests use an unmetered factory built per source.
        dataSourceFactory = buildDataSourceFactory(true);
        mainHandler = new Handler();
        timelineWindow = new Timeline.Window();
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        // Must come before the findViewById calls below, which search this layout.
        setContentView(R.layout.player_activity);

        // The title is set only when a channel is selected; otherwise the title view keeps its
        // layout text.
        if (DemoApplication.isChannelSet()) {
            ((TextView) findViewById(R.id.player_title_TV)).setText(DemoApplication.getCurrentChannel().getName());
        }

        epgListLayout = (FrameLayout) findViewById(R.id.player_EPGList);
        currentlyPlayingText = (TextView) findViewById(R.id.exo_player_currently_playing_TV);
        playerView = (SimpleExoPlayerView) findViewById(R.id.player_view);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();

        // This receiver stays registered until onDestroy, so error broadcasts are handled even
        // while the activity is stopped, unlike the EventBus subscription.
        registerEventReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventReceiver in onCreate.
        localBroadcastManager.unregisterReceiver(eventReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Delivered on the main thread, so UI can be touched. Only the source string "Channel
        // EPGV3 query" acts, showing the EPG list; any other string is ignored.
        switch (event.getFromQuery()) {
            case "Channel EPGV3 query":
                showEpgList();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SimpleExoPlayerView.ControllerVisibilityEvent event) {
        // Controller shown: refresh the currently-playing text. Controller hidden while a channel
        // is set: hide the EPG panel, which only happens in landscape.
        if (event.isVisible()) {
            updateChannelTitle();
        } else if (DemoApplication.isChannelSet()) {
            hideEpgIfLandscape();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The old player is released so the next initializePlayer builds one for the new intent.
        // Clearing needsPositionRestore afterwards discards the position releasePlayer just saved,
        // though startAutoPlay still carries over.
        releasePlayer();
        needsPositionRestore = false;
        setIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // When Util.SDK_INT is above Build.VERSION_CODES.M, the player lives from onStart to onStop.
        // Otherwise it lives from onResume to onPause. onResume, onPause and onStop test the same
        // bound, so each player is created and released in exactly one pair of callbacks.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            initializePlayer();
        }
        // The subscription lasts until onStop, so EPG and controller-visibility events arrive only
        // while started.
        EventBus.getDefault().register(this);

        if (DemoApplication.isChannelSet()) {
            // With a channel set, the EPG is shown or fetched. Radio stations are also forced to
            // portrait and show the radio background as default artwork.
            loadChannelsOrEpg();
            if (DemoApplication.getCurrentChannel().isRadioStation()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                playerView.setDefaultArtwork(BitmapFactory.decodeResource(getResources(), R.drawable.deploy_radio_background));
                playerView.setUseArtwork(true);
            }
        } else {
            // With no channel set, the player is shown in landscape with a visible seekbar and the
            // EPG panel hidden.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            playerView.setSeekbarVisibility(View.VISIBLE);
            hideEpgIfLandscape();
        }

        // Runs on every onStart, after the orientation request above.
        hideSystemUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player == null test also retries creation on newer SDKs when onStart left no player,
        // for example after an unsupported DRM scheme made initializePlayer return before creating
        // one.
        if (Util.SDK_INT <= Build.VERSION_CODES.M || player == null) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Handles the storage-permission request started by
        // Util.maybeRequestReadExternalStoragePermission in initializePlayer. On a grant,
        // initializePlayer runs again and, because playerNeedsSource is still true, prepares the
        // sources. A denial, or an empty result, shows a toast and finishes. requestCode is not
        // checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer();
        } else {
            showToastResource(R.string.storage_permission_denied);
            finish();
        }
    }

    // Internal methods

    private void initializePlayer() {
        Intent intent = getIntent();
        // Creation runs only when no player exists; an existing player goes straight to the source
        // step.
        if (player == null) {
            boolean preferExtensionDecoders =
                    intent.getBooleanExtra("prefer_extension_decoders", false);

            AdaptiveTrackSelection.Factory trackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            trackSelectionHelper = new TrackSelectionHelper(trackSelector, trackSelectionFactory);
            // Created before the DRM session manager, which reports its errors to it.
            eventLogger = new EventLogger(trackSelector);

            // UUID.fromString throws IllegalArgumentException for a malformed string.
            UUID drmSchemeUuid = intent.hasExtra("drm_scheme_uuid")
                    ? UUID.fromString(intent.getStringExtra("drm_scheme_uuid")) : null;
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
            if (drmSchemeUuid != null) {
                String drmLicenseUrl = intent.getStringExtra("drm_license_url");
                String[] keyRequestPropertiesArray = intent.getStringArrayExtra("drm_key_request_properties");
                Map<String, String> keyRequestProperties;
                // Properties arrive as a flat array of alternating keys and values, for example
                // ["a","1","b","2"] gives {a=1, b=2}. A trailing key without a value, as in
                // ["a","1","b"], is dropped because the loop stops at length - 1, and fewer than
                // two entries give a null map.
                if (keyRequestPropertiesArray != null && keyRequestPropertiesArray.length >= 2) {
                    keyRequestProperties = new HashMap<String, String>();
                    for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                        keyRequestProperties.put(keyRequestPropertiesArray[i],
                                keyRequestPropertiesArray[i + 1]);
                    }
                } else {
                    keyRequestProperties = null;
                }
                try {
                    drmSessionManager = buildDrmSessionManager(drmSchemeUuid, drmLicenseUrl,
                            keyRequestProperties);
                } catch (UnsupportedDrmException e) {
                    // The message is chosen by SDK level first, then by a reason of 1. The return
                    // leaves player null, so onResume will try again.
                    showToastResource(Util.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2
                            ? R.string.error_drm_not_supported
                            : e.reason == 1 ? R.string.error_drm_unsupported_scheme
                            : R.string.error_drm_unknown);
                    return;
                }
            }

            // 0 = off, 1 = on, 2 = prefer extension decoders
            int extensionRendererMode = ((DemoApplication) getApplication()).hasExtensions()
                    ? (preferExtensionDecoders ? 2 : 1)
                    : 0;

            // For example, extensions present and prefer_extension_decoders true give mode 2; no
            // extensions give 0 whatever the extra says.
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, new DefaultLoadControl(),
                    drmSessionManager, extensionRendererMode);
            // The activity handles timeline, track, state and error callbacks. eventLogger
            // receives the same callbacks plus audio, video and metadata debug output.
            player.addListener(this);

            player.addListener(eventLogger);
            player.setAudioDebugListener(eventLogger);
            player.setVideoDebugListener(eventLogger);
            player.setMetadataOutput(eventLogger);

            playerView.setPlayer(player);
            // needsPositionRestore is true only if the previous player's last timeline was static.
            // The seek happens before prepare, and prepare then passes false for resetPosition, so
            // the seek is kept.
            if (needsPositionRestore) {
                if (resumePosition == -9223372036854775807L) {
                    player.seekToDefaultPosition(resumeWindow);
                } else {
                    player.seekTo(resumeWindow, resumePosition);
                }
            }
            player.setPlayWhenReady(startAutoPlay);
            // A newly built player always needs a source.
            playerNeedsSource = true;
        }
        if (playerNeedsSource) {
            String action = intent.getAction();
            Uri[] uris;
            String[] extensions;
            // VIEW takes one URI from the intent data with an optional "extension" extra.
            // VIEW_LIST takes the parallel arrays uri_list and extension_list, and a missing
            // extension list becomes an array of nulls, so each type is inferred from its URI. Any
            // other action shows a toast and returns with playerNeedsSource still true.
            if ("com.google.android.exoplayer.demo.action.VIEW".equals(action)) {
                uris = new Uri[]{intent.getData()};
                extensions = new String[]{intent.getStringExtra("extension")};
            } else if ("com.google.android.exoplayer.demo.action.VIEW_LIST".equals(action)) {
                String[] uriStrings = intent.getStringArrayExtra("uri_list");
                uris = new Uri[uriStrings.length];
                for (int i = 0; i < uriStrings.length; i++) {
                    uris[i] = Uri.parse(uriStrings[i]);
                }
                extensions = intent.getStringArrayExtra("extension_list");
                if (extensions == null) {
                    extensions = new String[uriStrings.length];
                }
            } else {
                showToast(getString(R.string.unexpected_intent_action, action));
                return;
            }
            // This returns true when a permission request was started; setup then continues in
            // onRequestPermissionsResult.
            if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
                return;
            }

            // extensions[i] is read for every URI, so extension_list is expected to be at least as
            // long as uri_list.
            MediaSource[] mediaSources = new MediaSource[uris.length];
            for (int i = 0; i < uris.length; i++) {
                mediaSources[i] = buildMediaSource(uris[i], extensions[i]);
            }
            // A single source is used directly. Several sources are wrapped together in one
            // ConcatenatingMediaSource.
            MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                    : new ConcatenatingMediaSource(mediaSources);
            // When restoring, both reset flags are false, so the earlier seek and the player state
            // are kept. Otherwise playback starts from the default position with fresh state.
            player.prepare(mediaSource, !needsPositionRestore, !needsPositionRestore);
            playerNeedsSource = false;
        }
    }

    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // The content type comes from the URI's last path segment, or from the override with a dot
        // prefixed; an override of "mpd", for example, is looked up as ".mpd".
        int type = TextUtils.isEmpty(overrideExtension) ? Util.inferContentType(uri.getLastPathSegment())
                : Util.inferContentType("." + overrideExtension);
        switch (type) {
            // The DASH and SmoothStreaming cases load manifests through an unmetered factory built
            // here and load chunks through the metered dataSourceFactory. HLS uses the metered
            // factory for everything. Case 3 creates a new OkHttpClient per source. Any other type
            // throws IllegalStateException, which propagates out of initializePlayer.
            case 0:
                return new DashMediaSource(uri,
                        buildDataSourceFactory(false), new DefaultDashChunkSource.Factory(dataSourceFactory),
                        mainHandler, eventLogger);
            case 1:
                return new SsMediaSource(uri,
                        buildDataSourceFactory(false), new DefaultSsChunkSource.Factory(dataSourceFactory),
                        mainHandler, eventLogger);
            case 2:
                return new HlsMediaSource(uri, dataSourceFactory, mainHandler, eventLogger);
            case 3:
                return new ExtractorMediaSource(uri, new OkHttpDataSourceFactory(new OkHttpClient(),
                        userAgent, null), new DefaultExtractorsFactory(), mainHandler, eventLogger);
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private DrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManager(UUID uuid,
            String licenseUrl, Map<String, String> keyRequestProperties) throws UnsupportedDrmException {
        // Below JELLY_BEAN_MR2 this returns null and the player is built without DRM.
        // FrameworkMediaDrm.newInstance can throw UnsupportedDrmException, which propagates to
        // initializePlayer. License requests go through an unmetered HTTP factory with
        // keyRequestProperties, which may be null.
        DefaultDrmSessionManager drmSessionManager = null;
        // DRM sessions need API level 18 or higher
        if (Util.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl,
                    buildHttpDataSourceFactory(false), keyRequestProperties);
            drmSessionManager = new DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid),
                    drmCallback, null, mainHandler, eventLogger);
        }
        return drmSessionManager;
    }

    private void releasePlayer() {
        if (player != null) {
            // Playback state is saved before the release and read back by initializePlayer.
            // resumePosition stays at the sentinel unless the timeline is non-empty and the
            // current window's isSeekable flag is set. With the sentinel, the restore seeks only to
            // resumeWindow.
            startAutoPlay = player.getPlayWhenReady();
            resumeWindow = player.getCurrentWindowIndex();
            resumePosition = -9223372036854775807L;
            Timeline timeline = player.getCurrentTimeline();
            if (!timeline.isEmpty() && timeline.getWindow(resumeWindow, timelineWindow).isSeekable) {
                resumePosition = player.getCurrentPosition();
            }
            // After release, the player and the objects built with it are set to null, so the null
            // check in initializePlayer rebuilds all of them.
            player.release();
            player = null;
            trackSelector = null;
            trackSelectionHelper = null;
            eventLogger = null;
        }
    }

    /**
     * Delegates to DemoApplication: true attaches the shared BANDWIDTH_METER, false passes null.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return ((DemoApplication) getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Same as buildDataSourceFactory but returns an HTTP-only factory, used for DRM license
     * requests.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(boolean useBandwidthMeter) {
        return ((DemoApplication) getApplication())
                .buildHttpDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private void showToastResource(int messageId) {
        showToast(getString(messageId));
    }

    private void hideSystemUi() {
        // Fullscreen immersive sticky flags
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private boolean isLandscape() {
        // Reads the current configuration, so the answer follows the actual screen orientation at
        // the time of the call.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    // ExoPlayer.EventListener implementation

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // Restore is enabled only for a non-empty timeline whose last window has isDynamic cleared.
        // Every timeline change rewrites the flag.
        boolean isTimelineStatic = !timeline.isEmpty()
                && !timeline.getWindow(timeline.getWindowCount() - 1, timelineWindow).isDynamic;
        needsPositionRestore = isTimelineStatic;
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // The mapped info is null before any tracks are mapped, and then no warning is shown.
        // Otherwise a support result of 1 for track type 2 or 1 shows the unsupported-video or
        // unsupported-audio toast.
        MappedTrackInfo trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo != null) {
            if (trackInfo.getTrackTypeRendererSupport(2) == 1) {
                showToastResource(R.string.error_unsupported_video);
            }
            if (trackInfo.getTrackTypeRendererSupport(1) == 1) {
                showToastResource(R.string.error_unsupported_audio);
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
            // Do nothing.
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only playbackState 4 is acted on; other states are ignored.
        if (playbackState == 4) {
            onPlaybackEnded();
        }
    }

    @Override
    public void onPositionDiscontinuity() {
        // Do nothing.
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        String errorString = null;
        // Only an error of type 1 whose renderer exception is a DecoderInitializationException
        // gets a message. A null decoderName leads to the querying-failed, no-secure-decoder or
        // no-decoder message for the mimeType, and a non-null decoderName means that named decoder
        // failed to instantiate. Every other error shows no toast.
        if (e.type == 1) {
            Exception cause = e.getRendererException();
            if (cause instanceof DecoderInitializationException) {
                DecoderInitializationException decoderInitializationException =
                        (DecoderInitializationException) cause;
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof DecoderQueryException) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.mimeType);
                    } else {
                        errorString = getString(R.string.error_no_decoder,
                                decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.decoderName);
                }
            }
        }
        if (errorString != null) {
            showToast(errorString);
        }
        // Marks the source as needed, so the next initializePlayer call prepares the same player
        // again instead of building a new one.
        playerNeedsSource = true;
        onPlaybackEnded();
    }

    private void onPlaybackEnded() {
    }

    // User controls

    @Override
    public void onClick(View view) {
    }

    /** Handle d-pad press on player */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // For channels that are not radio stations, every key event first shows the controller.
        // The event then goes to normal activity dispatch, and to playerView's media-key handling
        // only if the activity did not consume it.
        if (DemoApplication.isChannelSet() && !DemoApplication.getCurrentChannel().isRadioStation()) {
                playerView.showController();
        }
        return super.dispatchKeyEvent(event) || playerView.dispatchMediaKeyEvent(event);
    }

    // PlaybackControlView.VisibilityListener

    @Override
    public void onVisibilityChange(int visibility) {
        // Do nothing.
    }

    // EventLogger receiver

    private static LocalBroadcastManager localBroadcastManager;

    /**
     * Listens for local broadcasts with action "EventLogger" that carry a message in the extra of
     * the same name. It is registered once per onCreate through the application context.
     */
    private void registerEventReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("EventLogger");
        localBroadcastManager = LocalBroadcastManager.getInstance(getApplication());
        localBroadcastManager.registerReceiver(eventReceiver, intentFilter);
    }

    private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Unless the message contains "internal" in any letter case, the first of 403, 404,
            // 408 and 503 found, checked in that order, picks a fixed text. For example, "HTTP 404
            // then 503" gives the not-found text. Other messages are shown as they are. Every such
            // broadcast ends the activity.
            if (intent.getAction().equals("EventLogger")) {
                String msg = intent.getStringExtra("EventLogger");
                String resolvedErrorMessage = msg;
                if (!msg.toLowerCase().contains("internal")) {
                    if (msg.contains("403")) {
                        resolvedErrorMessage = "Trouble getting response from server";
                    } else if (msg.contains("404")) {
                        resolvedErrorMessage = "The requested resource could not be found";
                    } else if (msg.contains("408")) {
                        resolvedErrorMessage = "The server timed out waiting for the request";
                    } else if (msg.contains("503")) {
                        resolvedErrorMessage = "The server is currently unavailable";
                    }
                }
                Toast.makeText(context, resolvedErrorMessage, Toast.LENGTH_SHORT).show();
                // The toast is shown first, and finish is posted 3000 ms later on the main looper.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    finish();
                }, 3000L);
            }
        }
    };

    /**
     * The text is shown in landscape or for a radio station: the channel-and-show string when a
     * channel is set, otherwise the current movie's original name. Portrait playback of a
     * non-radio channel hides it.
     */
    private void updateChannelTitle() {
        if (isLandscape() || (DemoApplication.isChannelSet() && DemoApplication.getCurrentChannel().isRadioStation())) {
            currentlyPlayingText.setVisibility(View.VISIBLE);
            if (DemoApplication.isChannelSet()) {
                currentlyPlayingText.setText(DemoApplication.getCurrentChannel().getCurrentlyPlayingChannelAndShow());
            } else {
                currentlyPlayingText.setText(DemoApplication.getCurrentMovie().getOriginalName());
            }
        } else {
            currentlyPlayingText.setVisibility(View.GONE);
        }
    }

    private void loadChannelsOrEpg() {
        // If a valid EPG is already held, it is shown now. Otherwise fetchEpgForInterval is
        // started, and showEpgList runs later when onMessageEvent receives the "Channel EPGV3
        // query" event.
        if (DemoApplication.getCurrentChannel().haveValidEPGToShow()) {
            showEpgList();
        } else {
            new LiveChannelsApi().fetchEpgForInterval();
        }
    }

    private void showEpgList() {
        FrameLayout epgListLayout = (FrameLayout) PlayerActivity.this.findViewById(R.id.player_EPGList);

        // With a valid EPG, an EPGListFragment replaces the panel contents. Without one, only in
        // portrait, the panel's LinearLayout weight becomes 20 and a centred notice is added; in
        // landscape nothing is added. updateEpgVisibility runs in every case.
        if (DemoApplication.getCurrentChannel().haveValidEPGToShow()) {
            PlayerActivity.this.getFragmentManager().beginTransaction().replace(epgListLayout.getId(), new EPGListFragment()).commit();
        } else if (!isLandscape()) {
            ((LinearLayout.LayoutParams) epgListLayout.getLayoutParams()).weight = 20;
            TextView textView = new TextView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            textView.setGravity(Gravity.CENTER);
            textView.setText("No Channel Guide available");
            textView.setTextColor(ContextCompat.getColor(this, R.color.whiteish_text));
            // One notice is enough, however often the guide is asked for again.
            if (epgListLayout.getChildCount() == 0)
                epgListLayout.addView(textView, layoutParams);
        }
        updateEpgVisibility();
    }

    private void updateEpgVisibility() {
        // Landscape hides the panel and adds the menu button when the guide is valid, so the guide
        // is reached through toggleEpg. Portrait always shows the panel.
        if (isLandscape()) {
            epgListLayout.setVisibility(View.GONE);
            if (DemoApplication.getCurrentChannel().haveValidEPGToShow()) {
                addMenuButton();
            }
        } else {
            epgListLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideEpgIfLandscape() {
        if (isLandscape()) {
            epgListLayout.setVisibility(View.GONE);
        }
    }

    private void addMenuButton() {
        // A button is created on each call but is attached only when no view tagged "epg_menu"
        // exists yet.
        ImageButton hamburger = new ImageButton(this);
        RelativeLayout playerControls = (RelativeLayout) findViewById(R.id.exo_player_bottom_controls_RL);
        // Added once, however often the guide is shown again.
        if (playerControls.findViewWithTag("epg_menu") != null)
            return;
        // This tag is what the duplicate check above searches for.
        hamburger.setTag("epg_menu");
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        hamburger.setLayoutParams(buttonParams);
        ((RelativeLayout.LayoutParams) hamburger.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        hamburger.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        hamburger.setImageDrawable(PlayerActivity.this.getDrawable(R.drawable.menu_hamburger_128));
        hamburger.setPadding(25, 0, 25, 25);
        hamburger.setColorFilter(Color.WHITE);
        playerControls.addView(hamburger);
        hamburger.setOnClickListener((view) -> {
            toggleEpg(view);
        });
    }

    void toggleEpg(View view) {
        // Opening the list calls EPGListFragment.scrollToPlayingShow() and
        // playerView.setUseArtwork(false). Closing it calls playerView.showController().
        if (epgListLayout.getVisibility() != View.VISIBLE) {
            epgListLayout.setVisibility(View.VISIBLE);
            EPGListFragment.scrollToPlayingShow();
            playerView.setUseArtwork(false);
        } else {
            epgListLayout.setVisibility(View.GONE);
            playerView.showController();
        }
    }
}
