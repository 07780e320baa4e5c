/*
 * Handles an IOException by setting F on the given py4 to true; the exception itself is unused.
 */
package unnamed

import java.io.IOException

class SetFlagOnErrorHandler(
    val previewVoiceTask: py4
) : (IOException) -> Unit {
    override fun invoke(p1: IOException) {
        g6i.a_5

        previewVoiceTask.F = true
    }
}
