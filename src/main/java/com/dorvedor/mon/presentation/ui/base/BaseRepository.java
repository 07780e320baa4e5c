package com.dorvedor.mon.presentation.ui.base;

import unnamed.PreferencesStore;

/**
 * Base of the repositories: the data sources every screen's repository shares.
 */
public class BaseRepository {
    private final PreferencesStore appPreferencesData = new PreferencesStore();

    public PreferencesStore getAppPreferencesData() {
        return appPreferencesData;
    }
}
