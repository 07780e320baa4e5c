package com.dorvedor.mon.presentation.ui.base;

import com.dorvedor.mon.data.repository.base.SharedId;

import java.util.EnumMap;
import java.util.Map;

import di.AppComponent;
import executor.AppExecutors;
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
    protected boolean isLoading;

    public BaseRepository() {
        this(RMONApplication.Companion.getAppComponent());
    }

    /** The repository works on the shared data that sharedIds name. */
    public BaseRepository(AppComponent appComponent, SharedId... sharedIds) {
        this.appComponent = appComponent;
        this.modules = appComponent.featureModules();
        for (SharedId id : sharedIds) {
            repositoryMap.put(id, appComponent.sharedRepository(id));
        }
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
