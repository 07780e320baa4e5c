/*
 * Creates Localizer instances for the application; each localizer() call builds a new one.
 */
package appinjection

import android.app.Application
import localization.Localizer

/** Hands out the application's localizer. */
class LocalizerProvider(private val application: Application) {
    fun localizer() = Localizer(application)
}

fun localizerProvider(application: Application) = LocalizerProvider(application)
