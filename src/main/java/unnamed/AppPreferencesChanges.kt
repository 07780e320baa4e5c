package unnamed

/**
 * A part of the app preferences whose server changes are tracked with a token of its own.
 */
enum class AppPreferencesChanges(val appPreferencesChangesTokenTag: String)
