/*
 * Enumerates two sleep-recording screens, each holding a fixed route string.
 */
package com.dorvedor.upload.ui

enum class NavigationRoute(val route: String) {
    START_SLEEP_RECORDING_SCREEN("StartSleepRecordingScreen"),
    END_SLEEP_RECORDING_SCREEN("EndSleepRecordingScreen")
}
