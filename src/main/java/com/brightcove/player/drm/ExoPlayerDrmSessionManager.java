/*
 * Builds one ExoPlayer DefaultDrmSessionManager from a UUID, a media DRM provider, a license
 * callback, key request parameters and a map of source properties. It exposes that manager
 * directly and through a provider that hands it out for any media item. When the properties carry
 * a security level, the constructor installs a provider that creates a FrameworkMediaDrm, applies
 * that level and keeps the instance in a field. The property get and set methods act on that
 * field, so they only reach a real media DRM once the session manager has asked the provider for
 * one. The Builder is the main way in; the deprecated constructor passes an empty property map.
 */
package com.brightcove.player.drm;

import android.annotation.TargetApi;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.text.TextUtils;

import assertions.Assertions;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import constants.DrmSchemes;

import drmprovider.DrmSessionManagerProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ExoPlayerDrmSessionManager implements DrmSession {

    /**
     * Created once in the constructor and shared by getDrmSessionManager, setMode and the provider
     * below, so every caller works on the same session manager.
     */
    private final DefaultDrmSessionManager defaultDrmSessionManager;
    private final MediaDrmCallback mediaDrmCallback;
    private final Map<String, String> sourceProperties;
    /**
     * Set only by the security-level provider in the constructor; it stays null otherwise, and
     * goes back to null after a refused level, which makes the property methods fall back to no-op
     * or default results.
     */
    private FrameworkMediaDrm fwMediaDrm;
    /**
     * Ignores the media item and returns the same session manager for every item.
     */
    private final DrmSessionManagerProvider drmSessionManagerProvider = new DrmSessionManagerProvider() {
        @Override
        public DrmSessionManager get(MediaItem mediaItem) {
            return defaultDrmSessionManager;
        }
    };

    @Deprecated
    public ExoPlayerDrmSessionManager(UUID uuid, ExoMediaDrm.Provider mediaDrm, MediaDrmCallback callback, HashMap<String, String> optionalKeyRequestParameters) {
        // Passes an empty property map, so construction takes the non-null branch with no security
        // level and ends up with DrmSchemes.DEFAULT_UUID and FrameworkMediaDrm.DEFAULT_PROVIDER in
        // place of the uuid and mediaDrm arguments.
        this(uuid, mediaDrm, callback, optionalKeyRequestParameters, new HashMap());
    }

    private ExoPlayerDrmSessionManager(UUID uuid, ExoMediaDrm.Provider mediaDrm, MediaDrmCallback mediaDrmCallback, HashMap<String, String> optionalKeyRequestParameters, Map<String , String> sourceProperties) {
        // Starts empty so a null optionalKeyRequestParameters still gives the session manager a
        // map; the caller's entries are copied in below rather than the caller's map being kept.
        HashMap<String, String> keyRequestParameters = new HashMap<>();
        // An empty array means DRM sessions are not used for clear content unless the property
        // below turns them on.
        int[] useDrmSessionsForClearContentTrackTypes = new int[0];
        UUID uuidToUse = uuid;
        ExoMediaDrm.Provider mediaDrmToUse = mediaDrm;
        boolean isMultiSession = false;
        this.sourceProperties = sourceProperties;
        this.mediaDrmCallback = mediaDrmCallback;

        if (sourceProperties != null) {
            if (!TextUtils.isEmpty(sourceProperties.get("securityLevel"))) {
                // Runs each time the session manager asks for a media DRM for a scheme UUID; it
                // both returns the instance and stores it in fwMediaDrm for the property methods.
                mediaDrmToUse = uuid1 -> {
                    try {
                        FrameworkMediaDrm frameworkMediaDrm;
                        try {
                            frameworkMediaDrm = new FrameworkMediaDrm(uuid1);
                        } catch (UnsupportedSchemeException e) {
                            throw new UnsupportedDrmException(e);
                        } catch (Exception e) {
                            throw new UnsupportedDrmException(e);
                        }
                        // Assigned before the level is applied. If the level is refused, the
                        // instance is released and cleared in the catch below.
                        fwMediaDrm = frameworkMediaDrm;
                        // An IllegalArgumentException from this call, for example when the device
                        // refuses the requested level, is handled by the catch below.
                        fwMediaDrm.mediaDrm.setPropertyString("securityLevel", sourceProperties.get("securityLevel"));

                        return fwMediaDrm;
                    } catch (UnsupportedDrmException | IllegalArgumentException e) {
                        e.printStackTrace();
                        if (e instanceof IllegalArgumentException) {
                            fwMediaDrm.release();
                            fwMediaDrm = null;
                        }
                        return new DummyExoMediaDrm();
                    }
                };
                // getClass throws NullPointerException when uuid is null, so a security level
                // still requires the caller's UUID.
                uuidToUse.getClass();
            } else {
                // Without a security level, the caller's uuid and provider are replaced by the
                // defaults.
                uuidToUse = DrmSchemes.DEFAULT_UUID;
                mediaDrmToUse = FrameworkMediaDrm.DEFAULT_PROVIDER;
            }

            String multiSession = sourceProperties.get("multiSession");
            // Boolean.parseBoolean ignores case; a missing or empty value gives false, and so does
            // any text other than true, such as yes.
            isMultiSession = !TextUtils.isEmpty(multiSession) ? Boolean.parseBoolean(multiSession) : false;

            // Optionally use DRM sessions for clear content as well
            String clearContentValue = "useDrmSessionsForClearContent";
            if (sourceProperties.containsKey(clearContentValue)
                    && Boolean.parseBoolean(sourceProperties.get(clearContentValue))) {
                // These are ExoPlayer's track type values for video (2) and audio (1); the
                // assertion loop rejects anything else before the array is handed on.
                int[] trackTypes = {2, 1};
                for (int trackType : trackTypes) {
                    Assertions.checkArgument(trackType == 2 || trackType == 1);
                }
                useDrmSessionsForClearContentTrackTypes = trackTypes.clone();
            }
        } else {
            // With no property map, both uuid and provider must be non-null or getClass throws
            // NullPointerException; the Builder's default uuid is null, so setUuid is needed on
            // this path.
            uuidToUse.getClass();
            mediaDrmToUse.getClass();
        }

        if (optionalKeyRequestParameters != null) {
            keyRequestParameters.clear();
            keyRequestParameters.putAll(optionalKeyRequestParameters);
        }

        // The false flag and the default load error policy are fixed here; every other argument
        // comes from the branches above.
        defaultDrmSessionManager = new DefaultDrmSessionManager(uuidToUse, mediaDrmToUse, mediaDrmCallback, keyRequestParameters, isMultiSession,
                useDrmSessionsForClearContentTrackTypes, false, new DefaultLoadErrorHandlingPolicy());
    }

    public static class Builder {
        private UUID uuid = null;
        private ExoMediaDrm.Provider mediaDrm = FrameworkMediaDrm.DEFAULT_PROVIDER;
        /**
         * The default callback answers every provisioning and key request with an empty byte
         * array, so no license data comes back unless setCallback replaces it.
         */
        private MediaDrmCallback callback = new MediaDrmCallback() {
            @Override
            public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
                return new byte[0];
            }

            @Override
            public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
                return new byte[0];
            }
        };
        private HashMap<String, String> optionalKeyRequestParameters = new HashMap<>();
        private Map<String, String> properties = null;

        public ExoPlayerDrmSessionManager build() {
            return new ExoPlayerDrmSessionManager(uuid, mediaDrm, callback, optionalKeyRequestParameters, properties);
        }

        public Builder setMediaDrm(ExoMediaDrm.Provider mediaDrm) {
            // getClass rejects null with NullPointerException when the setter is called rather
            // than at build time.
            mediaDrm.getClass();
            this.mediaDrm = mediaDrm;
            return this;
        }

        public Builder setCallback(MediaDrmCallback callback) {
            callback.getClass();
            this.callback = callback;
            return this;
        }

        public Builder setOptionalKeyRequestParameters(HashMap<String, String> optionalKeyRequestParameters) {
            // Null is accepted here; the constructor then passes an empty map.
            this.optionalKeyRequestParameters = optionalKeyRequestParameters;
            return this;
        }

        public Builder setUuid(UUID uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setProperties(Map<String, String> properties) {
            this.properties = properties;
            return this;
        }
    }

    @Override
    @Deprecated
    public DrmException getDrmError() {
        // The deprecated methods return fixed values: a null error, an empty key set id and an
        // empty status map.
        return null;
    }

    @Override
    @Deprecated
    public byte[] getOfflineLicenseKeySetId() {
        return new byte[0];
    }

    @Override
    @Deprecated
    public Map<String, String> queryKeyStatus() {
        return Collections.emptyMap();
    }

    /**
     * Forwards straight to the shared session manager, which interprets the mode and key set id.
     */
    public void setMode(int mode, byte[] offlineLicenseKeySetId) {
        defaultDrmSessionManager.setMode(mode, offlineLicenseKeySetId);
    }

    public Map<String, String> getSourceProperties() {
        return sourceProperties;
    }

    public MediaDrmCallback getMediaDrmCallback() {
        return mediaDrmCallback;
    }

    public DrmSessionManagerProvider getDrmSessionManagerProvider() {
        return drmSessionManagerProvider;
    }

    public DefaultDrmSessionManager getDrmSessionManager() {
        return defaultDrmSessionManager;
    }

    @Override
    public byte[] getPropertyByteArray(String key) {
        // Until the security-level provider has created an instance with an accepted level, reads
        // return null here and an empty string in getPropertyString, and writes are dropped.
        if (fwMediaDrm != null) {
            return fwMediaDrm.mediaDrm.getPropertyByteArray(key);
        }
        return null;
    }

    @Override
    public void setPropertyByteArray(String key, byte[] value) {
        if (fwMediaDrm != null) {
            fwMediaDrm.mediaDrm.setPropertyByteArray(key, value);
        }
    }

    @Override
    public void setPropertyString(String key, String value) {
        if (fwMediaDrm != null) {
            fwMediaDrm.mediaDrm.setPropertyString(key, value);
        }
    }

    @Override
    public String getPropertyString(String key) {
        if (fwMediaDrm != null) {
            return fwMediaDrm.mediaDrm.getPropertyString(key);
        }
        return "";
    }
}
