/*
 * Keys the shared objects that BaseRepository looks up for a repository and keeps in its EnumMap.
 */
package com.dorvedor.mon.data.repository.base

/** The data that several repositories share. */
enum class SharedId {
    USER_PROFILE,
    ANALYTICS,
    GET_EQUIPMENT,
    BLUETOOTH,
    BLUETOOTH_FG,
    DATA_SYNC,
    SERVER_NOTIFICATION,
    POLICY_ACCEPTANCE,
    APP_DEPRECATION,
    ONBOARDING,
    COOKIE_CONSENT,
    LOGGED_OUT,
    ROOT_DETECTION,
    IN_APP_UPDATE
}
