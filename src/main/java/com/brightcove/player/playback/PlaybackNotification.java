package com.brightcove.player.playback;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Pair;

import com.brightcove.player.model.Video;
import com.brightcove.player.network.HttpService;
import com.brightcove.player.view.BaseVideoView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;

/**
 * A Brightcove playback notification interface which should to be implemented in order to support
 * additional background/foreground playback mechanisms.
 * This is typically pushing a notification into the notifications tray.
 */
public interface PlaybackNotification {

    /**
     * The default notification ID to be used by any implementations of this interface, unless
     * otherwise instructed.
     */
    int DEFAULT_NOTIFICATION_ID = 745815;

    /**
     * Intent extra keys used by playback notifications.
     */
    class Extras {

        public static final String CLASS_NAME = "brightcove_class_name";

        /** Convenience extra indicating whether the <code>PlaybackNotification</code> exists or not. */
        public static final String NOTIFICATION = "brightcove_notification";

        /** The id of the video view associated with the notification. */
        public static final String VIEW_ID = "brightcove_view_id";

        private static final String PREFIX = "brightcove_";

    }

    /**
     * A background notification image retrieval task.
     */
    class NotificationImageTask extends AsyncTask<Video, Void, Bitmap> {

        /**
         * Edge length in pixels of the square icon.
         */
        private static final int LARGE_BITMAP_SIZE = 256;

        /**
         * A weak reference, so a pending download does not keep the callback alive.
         */
        private final WeakReference<MediaDescriptionAdapter.BitmapCallback> reference;
        private final HttpService service = new HttpService();

        private NotificationImageTask(MediaDescriptionAdapter.BitmapCallback callback) {
            this.reference = new WeakReference<>(callback);
        }

        /**
         * @param videos This should only contain one element. Otherwise null is returned.
         *
         * @return The video's Media Icon or null if this could not be retrieved.
         */
        @Override
        public Bitmap doInBackground(Video... videos) {
            // Exactly one non-null video is accepted; anything else yields null without a request.
            if (videos.length != 1 || videos[0] == null) {
                return null;
            }
            Video video = videos[0];
            URI iconUrl = getIconUri(video);
            try {
                Bitmap bitmap = service.doImageGetRequest(iconUrl);
                // A null image is turned into an exception, so it takes the same path as a failed
                // download: the cache is cleared and null is returned.
                if (bitmap == null) {
                    throw new NullPointerException();
                }
                Bitmap result = Bitmap.createScaledBitmap(bitmap, LARGE_BITMAP_SIZE,
                        LARGE_BITMAP_SIZE, true);
                // Written to the shared loader cache, so the next getCurrentLargeIcon call for
                // this video id returns it without a download.
                NotificationImageLoader.setCachedBitmap(new Pair<>(video.getId(), result));
                return result;
            } catch (IllegalArgumentException | IOException | NullPointerException exception) {
                NotificationImageLoader.setCachedBitmap(null);
                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // The callback runs on the main thread even when the result is null, so the receiver
            // also learns of failures. It is skipped only if the callback has been collected.
            MediaDescriptionAdapter.BitmapCallback callback = reference.get();
            if (callback != null) {
                callback.onLargeIcon(result);
            }
        }

        /**
         * Returns the poster image associated with the video. If there is none, the thumbnail
         * is returned.
         */
        private URI getIconUri(Video video) {
            URI result = video.getPosterImage();
            if (result != null) {
                return result;
            }
            return video.getThumbnail();
        }
    }

    /**
     * For loading and caching the background notification image associated with a video.
     */
    class NotificationImageLoader {

        /**
         * Single-entry cache of one video id and its icon, shared by all adapters using the
         * default getCurrentLargeIcon.
         */
        private static Pair<String, Bitmap> cachedBitmap = null;

        /**
         * Basic approach is to check if the image already exists in the cache. If it doesn't an
         * async task is spun up to fetch it.
         *
         * @return The image or null if it is going to be fetched in a background thread.
         */
        public static Bitmap getCurrentLargeIcon(MediaPlayback<?> playback, MediaDescriptionAdapter.BitmapCallback callback) {

            Video video = playback.getCurrentVideo();

            if (video == null) {
                return null;
            }

            String cacheKey = video.getId();
            Bitmap bitmap = null;

            // No entry or a different id is a miss. A different id also clears the entry, so a
            // stale icon is never returned.
            if (cachedBitmap == null) {
                bitmap = null;
            } else if (cacheKey.equals(cachedBitmap.first)) {
                bitmap = cachedBitmap.second;
            } else {
                // Clear the cache.
                cachedBitmap = null;
            }

            if (bitmap != null) {
                return bitmap;
            }

            // Each miss starts its own task, so calls made before the first task finishes download
            // again. The image comes back later through the callback's onLargeIcon.
            new NotificationImageTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, playback.getCurrentVideo());

            return null;

        }

        /**
         * Resets the cache with the given video id and its corresponding bitmap.
         *
         * @param bitmap A Pair object of key, Video ID, and value, Bitmap.
         */
        public static void setCachedBitmap(Pair<String, Bitmap> bitmap) {
            cachedBitmap = bitmap;
        }

        /**
         * Clears the cache.
         */
        public static void clearCache() {
            cachedBitmap = null;
        }

    }

    /**
     * The default methods read from the playback's current video and return null when there is
     * none.
     */
    interface MediaDescriptionAdapter {
        default PendingIntent createCurrentContentIntent(MediaPlayback<?> playback) {
            return null;
        }

        default CharSequence getCurrentContentText(MediaPlayback<?> playback) {
            CharSequence result = null;
            Video video = playback.getCurrentVideo();
            if (video != null) {
                result = video.getDescription();
            }
            return result;
        }

        default CharSequence getCurrentContentTitle(MediaPlayback<?> playback) {
            CharSequence result = null;
            Video video = playback.getCurrentVideo();
            if (video != null) {
                result = video.getName();
            }
            return result;
        }

        default Bitmap getCurrentLargeIcon(MediaPlayback<?> playback, PlaybackNotification.MediaDescriptionAdapter.BitmapCallback callback) {
            // Delegates to the static loader, so all adapters share one icon cache.
            return NotificationImageLoader.getCurrentLargeIcon(playback, callback);
        }

        /**
         * @return null
         */
        default CharSequence getCurrentSubText(MediaPlayback<?> playback) {
            return null;
        }

        interface BitmapCallback {
            /**
             * Called when the bitmap is loaded.
             */
            void onLargeIcon(Bitmap bitmap);
        }
    }

    /**
     * Decides whether the playback of a video view should be restored.
     */
    interface OnRestorePlaybackHandler {
        /**
         * It determines whether the activity needs to have its play-back restored. It checks
         * whether the activity's Intent contains a <code>PlaybackNotification</code>, whether the
         * notification is visible and whether the stored view id matches the given view's id.
         *
         * @param baseVideoView BaseVideoView to restore.
         * @param playbackNotification PlaybackNotification in charge of restoring the
         * BaseVideoView.
         *
         * @return whether the view needs to be wired for play-back restoration.
         */
        default boolean shouldRestorePlayback(BaseVideoView baseVideoView, PlaybackNotification playbackNotification) {
            boolean result;

            Activity activity = getActivity(baseVideoView.getContext());
            // All three checks must pass. Evaluation short-circuits, so isVisible is not called
            // when the intent carries no notification extra.
            result = activity.getIntent().hasExtra(PlaybackNotification.Extras.NOTIFICATION);
            result = result && playbackNotification.isVisible();
            // A missing VIEW_ID extra reads as -1.
            result = result && activity.getIntent().getIntExtra(PlaybackNotification.Extras.VIEW_ID, -1) == baseVideoView.getId();

            return result;
        }

        /**
         * Retrieves the Activity from a View's Context by unwrapping context wrappers.
         */
        private static Activity getActivity(Context context) {
            // Unwraps ContextWrapper layers until an Activity is found. A context chain that ends
            // in something that is neither an Activity nor a ContextWrapper throws
            // ClassCastException.
            Activity result;
            if (context instanceof Activity) {
                result = (Activity) context;
            } else {
                ContextWrapper contextWrapper = (ContextWrapper) context;
                Context subContext = contextWrapper.getBaseContext();
                result = getActivity(subContext);
            }
            return result;
        }
    }

    /**
     * StreamType being streamed when this notification was shown. This is useful for knowing what
     * media controls to show.
     */
    enum StreamType {
        /**
         * An audio only stream.
         */
        Audio,
        /**
         * A video stream.
         */
        Video,
        /**
         * An audio only live stream.
         */
        AudioLive,
        /**
         * A live video stream.
         */
        VideoLive,
        /**
         * A viewable audio-only live-DVR stream.
         */
        AudioLiveDvr,
        /**
         * A viewable live-DVR stream with video.
         */
        VideoLiveDvr;
    }

    /**
     * Sets the playback object associated with this notification.
     *
     * @param playback the <code>MediaPlayback</code> in charge of the notification.
     */
    void setPlayback(final MediaPlayback<?> playback);

    /**
     * Sets the <code>StreamType</code>(s) of the associated playback. This is typically called
     * before show() is noted, in order to set the type of media you're playing, so that the
     * right media controls can be displayed.
     *
     * @param streamTypes the media stream types being played back.
     */
    void setStreamTypes(StreamType... streamTypes);

    /**
     * Returns the <code>MediaPlayback</code> associated with this PlaybackNotification.
     */
    MediaPlayback<?> getPlayback();

    /**
     * Returns the type or types of media this PlaybackNotification will handle.
     */
    StreamType[] getStreamTypes();

    /**
     * Returns whether the PlaybackNotification is currently being displayed or not.
     *
     * @return true if the notification is currently visible.
     */
    boolean isVisible();

    /**
     * Sets the configuration to be used when showing the notification.
     *
     * @param config the configuration to be used when showing the notification.
     */
    void setConfig(PlaybackNotificationConfig config);

    /**
     * Show the notification. If appropriate, you can pass the media control token to
     * this object by setting it beforehand.
     *
     * @return true if the notification was successfully shown, false otherwise.
     */
    boolean show();

    /**
     * Removes the notification.
     */
    void cancel();

    /**
     * When using an MediaSessionCompat to build a MediaStyle notification, you'll need to pass in
     * the token. You can do so using this method before calling show().
     *
     * @param token token associated with the MediaSessionCompat instance used when building a
     * MediaStyle notification.
     */
    void setMediaSessionToken(MediaSessionCompat.Token token);
}
