package com.dorvedor.mon.presentation.ui.base;

import com.dorvedor.mon.data.repository.base.SharedId;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import di.AppComponent;
import analytics.AnalyticsManager;
import executor.AppExecutors;
import requests.Request;
import requests.ServiceContext;
import unnamed.FeatureModule;
import unnamed.PreferencesStore;
import user.UserDataSource;

/**
 * Base of the repositories: the data sources every screen's repository shares.
 */
public class BaseRepository {
    private final PreferencesStore appPreferencesData = new PreferencesStore();
    private final AppComponent appComponent;
    private final Map<SharedId, Object> repositoryMap = new EnumMap<>(SharedId.class);
    /** The app's feature modules. */
    public final Map<FeatureModule, Object> modules;
    /** Set while the repository's request runs. */
    private boolean loading;

    public BaseRepository() {
        this(RMONApplication.Companion.getAppComponent());
    }

    /** The repository works on the shared data that sharedIds name. */
    public BaseRepository(AppComponent appComponent, SharedId... sharedIds) {
        this.appComponent = appComponent;
        this.modules = appComponent.featureModules();
        for (SharedId id : sharedIds) {
            Object shared = appComponent.sharedRepository(id);
            if (shared != null) repositoryMap.put(id, shared);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public AnalyticsManager getAnalyticsManager() {
        return AnalyticsManager.INSTANCE;
    }

    public void logEvent(String event, Map<String, ?> params) {
        getAnalyticsManager().logEvent(event, params == null ? new HashMap<>() : new HashMap<>(params));
    }

    /** Sends the request to the server; its listener gets the answer. */
    public void requestNetworkTask(Request<?> request) {
        ServiceContext.INSTANCE.requestManager().getQueue().add(request);
    }

    /** Repeats the repository's last request; repositories without one do nothing. */
    public void remakeServerCall() {
    }

    /** Forgets the repository's own state. */
    public void reset() {
        resetAdditionalFields();
    }

    public PreferencesStore getAppPreferencesData() {
        return appPreferencesData;
    }

    public AppExecutors getAppExecutors() {
        return appComponent.appExecutors();
    }

    public Map<SharedId, Object> getRepositoryMap() {
        return repositoryMap;
    }

    public UserDataSource getUserDataSource() {
        return appComponent.userDataSource();
    }

    /** Clears what the repository keeps beyond the shared data. */
    public void resetAdditionalFields() {
    }
}
