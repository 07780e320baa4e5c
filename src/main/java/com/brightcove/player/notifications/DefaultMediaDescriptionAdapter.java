package com.brightcove.player.notifications;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Pair;

import com.brightcove.player.model.Video;
import com.brightcove.player.network.HttpService;
import com.brightcove.player.playback.MediaPlayback;
import com.google.android.exoplayer2.i_2;
import com.google.android.exoplayer2.v_2;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;

/**
 * Provides media description information retrieved straight from the video model.
 */
public class DefaultMediaDescriptionAdapter {

    private static final int LARGE_BITMAP_SIZE = 256;

    /**
     * Single-entry cache shared by every adapter instance: the id of one video and its scaled
     * icon. It holds at most one bitmap at a time.
     */
    private static Pair<String, Bitmap> cachedBitmap = null;

    private final MediaPlayback<i_2> playback;

    public DefaultMediaDescriptionAdapter(MediaPlayback<i_2> media) {
        this.playback = media;
    }

    /**
     * Resets or sets the cache with the given video id and its corresponding bitmap.
     *
     * @param bitmap A Pair object of key, Video ID, and value, Bitmap.
     */
    public static void setCachedBitmap(Pair<String, Bitmap> bitmap) {
        DefaultMediaDescriptionAdapter.cachedBitmap = bitmap;
    }

    /**
     * Returns the cached bitmap only when its id matches this video's id. A different id drops the
     * entry, so an icon from an earlier video is never shown. The video id must be non-null.
     */
    private Bitmap getCachedBitmap(Video video) {
        String cacheKey = video.getId();
        if (DefaultMediaDescriptionAdapter.cachedBitmap == null) {
            return null;
        }
        if (cacheKey.equals(DefaultMediaDescriptionAdapter.cachedBitmap.first)) {
            return DefaultMediaDescriptionAdapter.cachedBitmap.second;
        }
        // Clear the cache.
        DefaultMediaDescriptionAdapter.cachedBitmap = null;
        return null;
    }

    /**
     * @return null
     */
    public PendingIntent createCurrentContentIntent(v_2 exoPlayer) {
        return null;
    }

    public CharSequence getCurrentContentText(v_2 exoPlayer) {
        CharSequence result = null;
        Video video = playback.getCurrentVideo();
        if (video != null) {
            result = video.getDescription();
        }
        return result;
    }

    public CharSequence getCurrentContentTitle(v_2 exoPlayer) {
        CharSequence result = null;
        Video video = playback.getCurrentVideo();
        if (video != null) {
            result = video.getName();
        }
        return result;
    }

    public Bitmap getCurrentLargeIcon(v_2 exoPlayer, e7.i_2 callback) {
        Video video = playback.getCurrentVideo();
        if (video == null) {
            return null;
        }
        Bitmap bitmap = getCachedBitmap(video);
        if (bitmap != null) {
            return bitmap;
        }
        // On a cache miss this returns null straight away. The loader runs on the shared thread
        // pool and fills the cache when it finishes.
        new LargeIconLoader(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, playback.getCurrentVideo());
        return null;
    }

    /**
     * @return null
     */
    public CharSequence getCurrentSubText(v_2 exoPlayer) {
        return null;
    }

    /**
     * For retrieving the larger image associated with a video. The poster image is retrieved if
     * one is available. If a poster image is not available, the thumbnail image is retrieved.
     * If the retrieval fails, null is returned.
     */
    public static class LargeIconLoader extends AsyncTask<Video, Void, Bitmap> {
        /**
         * A weak reference, so a pending download does not keep the callback alive.
         */
        private final WeakReference<e7.i_2> reference;
        private final HttpService service = new HttpService();

        private LargeIconLoader(e7.i_2 callback) {
            this.reference = new WeakReference<>(callback);
        }

        /**
         * @param videos This should only contain one element. Otherwise null is returned.
         *
         * @return null if the video passed in is null or its image could not be retrieved.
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
                // An undecodable image comes back as null and is treated as a failed download.
                if (bitmap == null) {
                    setCachedBitmap(null);
                    return null;
                }
                // Always scaled to a 256x256 square whatever the source shape, so a 1280x720
                // poster is squeezed to 256x256.
                Bitmap result = Bitmap.createScaledBitmap(bitmap, LARGE_BITMAP_SIZE,
                        LARGE_BITMAP_SIZE, true);
                setCachedBitmap(new Pair<>(video.getId(), result));
                return result;
            } catch (IllegalArgumentException | IOException exception) {
                // A failure empties the cache, so the next request for any video downloads again.
                setCachedBitmap(null);
                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap result) {
            e7.i_2 callback = reference.get();
            if (callback != null && result != null) {
                callback.onBitmap(result);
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

}
