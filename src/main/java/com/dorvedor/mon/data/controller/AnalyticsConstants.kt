/*
 * Analytics keys whose string form is their lowercase name.
 */
package com.dorvedor.mon.data.controller

import java.util.Locale

enum class AnalyticsConstants {
    FEATURE;

    /**
     * Locale.ROOT turns FEATURE into "feature" on every device locale.
     */
    override fun toString(): String = name.lowercase(Locale.ROOT)
}
