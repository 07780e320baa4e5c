package com.dorvedor.mon.utils

/** The features that this build of the app (the EU build) offers. */
object VariantsSupport {
    enum class Feature(val isSupported: Boolean) {
        ACHIEVEMENT_PUSH_TOGGLE(true),
    }

    fun isSupported(feature: Feature) = feature.isSupported
}
