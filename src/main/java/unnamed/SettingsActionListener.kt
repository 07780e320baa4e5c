package unnamed

/** Carries out what the user chose on a screen. */
fun interface SettingsActionListener {
    fun handleAction(action: Any?)
}
