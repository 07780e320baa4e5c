package com.dorvedor.bluetooth.arch.connection;

/**
 * The app's side of a device connection.
 */
public enum AppState {
    DISCONNECTED,
    CONNECTED,
    NORMAL,
    NOT_AUTHENTICATED,
    APP_UPGRADE_REQUIRED;

    public boolean isConnected() {
        return this != DISCONNECTED;
    }

    public boolean isNormal() {
        return this == NORMAL;
    }
}
