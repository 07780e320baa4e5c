/*
 * Sends About Me data to the view model's updater. The update runs on the updater's own
 * dispatcher, and the caller suspends until it finishes.
 */
package unnamed

import com.dorvedor.mon.presentation.workflow.patient.profile.aboutme.AboutMeData
import com.dorvedor.mon.presentation.workflow.patient.profile.aboutme.AboutMeViewModel
import kotlinx.coroutines.withContext

suspend fun AboutMeViewModel.updateAboutMeData(data: AboutMeData) {
    // The updater is fetched once so that the dispatcher and the update call use the same
    // instance.
    val updater = updater()
    withContext(updater.dispatcher) {
        updater.update(data)
    }
}
