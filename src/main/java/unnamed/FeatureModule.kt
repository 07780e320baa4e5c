package unnamed

/** The app's feature modules, under which the repositories find them (`BaseRepository.modules`). */
enum class FeatureModule {
    COOKIE_CONSENT
}
