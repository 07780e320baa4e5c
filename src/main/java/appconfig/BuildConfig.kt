package appconfig

/** The flags of this build of the app (the EU build). */
object BuildConfig {
    const val SHOW_IMPRESSUM = true
    const val SHOW_EU_REGULATORY = true
}
