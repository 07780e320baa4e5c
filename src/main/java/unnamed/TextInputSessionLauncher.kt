/*
 * Suspends while it sets up a text input session for the given node and handler.
 */
package unnamed

class TextInputSessionLauncher(
    private val owner: LegacyAdaptingPlatformTextInputModifierNode,
    private val inputSession: InputSessionHandler
) {
    suspend fun launch() {
        TextInputSessions.establish(owner, inputSession)
    }
}
