package com.dorvedor.mon.data.model

import analytics.AnalyticsManager

/** The errors the app reports for diagnosis. */
enum class DebugErrors { LOGOUT_ERROR_11, TEST_DRIVE_ERROR_14 }

fun AnalyticsManager.reportError(error: String) = logEvent("debug_error", mapOf("error" to error))
