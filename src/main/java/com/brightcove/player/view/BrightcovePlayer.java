package com.brightcove.player.view;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.brightcove.player.event.Component;
import com.brightcove.player.event.Default;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.EventLogger;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.pictureinpicture.PictureInPictureManager;
import com.brightcove.player.playback.PlaybackNotification;
import com.brightcove.player.util.LifecycleUtil;

/**
 * Activity wrapper for the {@link BaseVideoView}.
 * <p>
 * The player exposes the view as well as the {@link EventLogger} associated
 * with the instance.
 */
@ListensFor(events = {
        "activitySaveInstanceState",
        "didPlay",
        "didStop"
})
public class BrightcovePlayer extends Activity
        implements Component, PlaybackNotification.OnRestorePlaybackHandler {

    /**
     * The log tag used by this class.
     */
    public static final String TAG = BrightcovePlayer.class.getSimpleName();
    /**
     * This is the wrapped video view.
     */
    protected BaseVideoView brightcoveVideoView;
    private EventLogger eventLogger;
    /**
     * Lifecycle helper
     */
    private LifecycleUtil lifecycleUtil;
    // Holds the onCreate bundle until setContentView finds the video view. It is then cleared so
    // it is applied at most once.
    private Bundle savedInstanceState;

    /**
     * Whether developer correctly sets instance to support Picture-in-Picture.
     */
    private boolean pictureInPictureEnabled;

    /**
     * Set once the orientation listener is added, so a later resume does not add another.
     */
    private boolean orientationListenerAdded;

    /**
     * The bundle of the latest onSaveInstanceState call; the single save listener writes into it.
     */
    private Bundle lastOutState;

    /**
     * Registers this activity with the PictureInPictureManager. If the activity was not set up
     * to allow PiP mode, Picture-in-Picture stays disabled for this player.
     */
    private void attemptToRegisterPiPActivity() {
        // brightcoveVideoView must already be set. If PiP setup throws IllegalStateException, the
        // flag stays false and onUserLeaveHint never forwards to the PiP manager.
        try {
            PictureInPictureParams pictureInPictureParams = new PictureInPictureParams.Builder().build();
            setPictureInPictureParams(pictureInPictureParams);
            PictureInPictureManager.getInstance().registerActivity(this, brightcoveVideoView);
            pictureInPictureEnabled = true;
        } catch (IllegalStateException e) {
            pictureInPictureEnabled = false;
            Log.w(TAG, "This activity was not set to use Picture-in-Picture.");
        }
    }

    /**
     * Find BaseVideoView in the given View hierarchy.
     *
     * @param view view to find BaseVideoView in.
     */
    private void findBaseVideoView(View view) {
        if (view instanceof BaseVideoView) {
            brightcoveVideoView = (BaseVideoView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView instanceof BaseVideoView) {
                    brightcoveVideoView = (BaseVideoView) childView;
                    break;
                } else {
                    findBaseVideoView(childView);
                }
            }
        }
    }

    /**
     * Initialize LifecycleUtil and EventLogger.
     *
     * @param view view to check for player's baseVideoView.
     */
    private void initializeLifecycleUtil(View view) {
        // Wiring happens only the first time a video view is found. Later setContentView calls
        // keep the existing view and helper. A layout without a BaseVideoView throws.
        if (brightcoveVideoView == null) {
            findBaseVideoView(view);
            if (brightcoveVideoView == null) {
                throw new IllegalStateException("A BaseVideoView must be wired up to the layout.");
            }
            // The helper is created before PiP registration and before its own onCreate, since
            // both depend on it existing.
            lifecycleUtil = new LifecycleUtil(brightcoveVideoView);
            attemptToRegisterPiPActivity();
            lifecycleUtil.onCreate(savedInstanceState, this);
            eventLogger = new EventLogger(brightcoveVideoView.getEventEmitter(), true, getClass().getSimpleName());
        }
        // Cleared whether or not wiring happened here, so a later setContentView cannot replay an
        // old bundle.
        savedInstanceState = null;
    }

    /**
     * Puts underlying video view into FullScreen.
     */
    public void fullScreen() {
        if (!brightcoveVideoView.isFullScreen()) {
            brightcoveVideoView.getEventEmitter().emit("enterFullScreen");
        } else {
            Log.e(TAG, "The video view is already in full screen mode.");
        }
    }

    /**
     * Gets the wrapped video view.
     *
     * @return the underlying {@link BaseVideoView}.
     */
    public BaseVideoView getBaseVideoView() {
        return brightcoveVideoView;
    }

    /**
     * Gets the wrapped video view.
     *
     * @return the underlying {@link BrightcoveVideoView}.
     */
    public BrightcoveVideoView getBrightcoveVideoView() {
        // Returns null when the wrapped view is some other BaseVideoView subclass.
        if (brightcoveVideoView instanceof BrightcoveVideoView) {
            return (BrightcoveVideoView) brightcoveVideoView;
        }
        return null;
    }

    /**
     * Returns the pre-instantiated {@link EventLogger} if present.
     *
     * @return The {@link EventLogger} object associated with the implementer's
     * BrightcovePlayer.
     */
    public EventLogger getEventLogger() {
        return eventLogger;
    }

    /**
     * Changes underlying video view into Normal Screen.
     */
    public void normalScreen() {
        if (brightcoveVideoView.isFullScreen()) {
            brightcoveVideoView.getEventEmitter().emit("exitFullScreen");
        } else {
            Log.e(TAG, "The video view is not in full screen mode!");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Every lifecycle callback below dereferences lifecycleUtil and brightcoveVideoView. A
        // BaseVideoView must therefore be wired through setContentView, or set before onCreate, or
        // these throw NullPointerException.
        lifecycleUtil.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wires here only when the view is already known and the helper is missing or bound to a
        // different view. Otherwise the bundle is kept for setContentView.
        if (brightcoveVideoView != null && (lifecycleUtil == null || lifecycleUtil.baseVideoView != brightcoveVideoView)) {
            lifecycleUtil = new LifecycleUtil(brightcoveVideoView);
            attemptToRegisterPiPActivity();
            lifecycleUtil.onCreate(savedInstanceState, this);
            eventLogger = new EventLogger(brightcoveVideoView.getEventEmitter(), true, getClass().getSimpleName());
        } else {
            this.savedInstanceState = savedInstanceState;
        }
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "onDestroy");
        super.onDestroy();
        // The logger is stopped only when an activityDestroyed event is emitted on this view's
        // emitter, not directly here.
        brightcoveVideoView.getEventEmitter().on("activityDestroyed", (Event event) -> {
            if (eventLogger != null) {
                eventLogger.stop();
            }
        });
        lifecycleUtil.onActivityDestroyed(this);
        PictureInPictureManager.getInstance().unregisterActivity(this);
    }

    @Override
    public void onPause() {
        Log.v(TAG, "onPause");
        super.onPause();
        lifecycleUtil.activityOnPause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        PictureInPictureManager.getInstance().onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    @Override
    public void onRestart() {
        Log.v(TAG, "onRestart");
        super.onRestart();
        lifecycleUtil.onRestart();
    }

    @Override
    public void onResume() {
        Log.v(TAG, "onResume");
        super.onResume();
        // Orientation changes requested by the player arrive as events carrying
        // requestedOrientation and are applied to this activity. The listener is added once.
        if (!orientationListenerAdded) {
            brightcoveVideoView.getEventEmitter().on("changeOrientation",
                    (Event event) -> setRequestedOrientation(event.getIntegerProperty("requestedOrientation")));
            orientationListenerAdded = true;
        }
        lifecycleUtil.activityOnResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // super.onSaveInstanceState is not called directly. It runs only inside this default
        // listener, when activitySaveInstanceState is processed. It is added once and saves into
        // the bundle of the latest call.
        if (lastOutState == null) {
            brightcoveVideoView.getEventEmitter().on("activitySaveInstanceState", new EventListener() {
                @Override
                @Default
                public void processEvent(Event event) {
                    BrightcovePlayer.super.onSaveInstanceState(lastOutState);
                }
            });
        }
        lastOutState = outState;
        lifecycleUtil.activityOnSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        Log.v(TAG, "onStart");
        super.onStart();
        lifecycleUtil.activityOnStart();
    }

    @Override
    public void onStop() {
        Log.v(TAG, "onStop");
        super.onStop();
        lifecycleUtil.activityOnStop();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (pictureInPictureEnabled) {
            PictureInPictureManager.getInstance().onUserLeaveHint();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initializeLifecycleUtil(view);
    }

    /**
     * Convenience method for showing the closed captioning dialog.
     */
    public void showClosedCaptioningDialog() {
        brightcoveVideoView.getClosedCaptioningController().showCaptionsDialog();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // No View is passed in, so the search starts from the content root.
        initializeLifecycleUtil(findViewById(android.R.id.content));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initializeLifecycleUtil(view);
    }

}
