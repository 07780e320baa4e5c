/*
 * Maps between the screen's AboutMeData and the backend AboutMe record for the app-sync client's
 * aboutMe query and updateAboutMe mutation. Both calls go through one private extension that
 * rebuilds AboutMeData when the Answer carries data. The errorCode, errorType and message are
 * passed on unchanged.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.aboutme

import com.amazonaws.mobileconnectors.appsync.fetcher.ResponseFetcher
import com.dorvedor.backend.AboutMe
import com.dorvedor.backend.Answer
import com.dorvedor.backend.aboutMe
import com.dorvedor.backend.updateAboutMe
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import com.dorvedor.remote.patient.model.GenderRemote
import java.time.LocalDate
import java.util.TimeZone

/** Reads and writes the patient's personal data on the account server. */
class AboutMeRepository : BaseRepository() {
    /**
     * The client is taken once, when the repository is built, and is used for both the load and
     * the update.
     */
    private val appSyncClient = RMONApplication.getAppComponent().appSyncClient()

    /** Height and weight belong to the pre-therapy diagnostic journey. */
    val isHeightAndWeightSupported: Boolean
        get() = appPreferencesData.hasPreTherapyDiagnostic()

    fun loadAboutMe(fetcher: ResponseFetcher): Answer<AboutMeData> = appSyncClient.aboutMe(fetcher).toData()

    /**
     * Positional arguments must follow AboutMe's constructor order. The date of birth goes out as
     * ISO text through LocalDate.toString, the gender as its enum constant name and the time zone
     * as its id, so the reverse mapping in toData can parse each of them back.
     */
    fun updateAboutMe(data: AboutMeData): Answer<AboutMeData> = appSyncClient.updateAboutMe(
        AboutMe(
            data.firstName, data.lastName, data.furiganaGivenName, data.furiganaFamilyName, data.dateOfBirth?.toString(),
            data.gender.name, data.timeZone.id, data.height, data.weight, data.phoneNumber, data.email
        )
    ).toData()

    /**
     * When data is null the result also carries null data, so callers treat it as a failure and
     * read errorCode and message.
     */
    private fun Answer<AboutMe>.toData(): Answer<AboutMeData> = Answer(
        data?.let {
            // LocalDate.parse and GenderRemote.valueOf throw on text they cannot read.
            // TimeZone.getTimeZone instead falls back to GMT for an unknown id, so a bad zone id
            // arrives silently as GMT.
            AboutMeData(
                it.firstName, it.lastName, it.furiganaGivenName, it.furiganaFamilyName, it.dateOfBirth?.let(LocalDate::parse),
                GenderRemote.valueOf(it.gender), TimeZone.getTimeZone(it.timeZone), it.heightCm, it.weightKg, it.phoneNumber, it.email
            )
        },
        errorCode, errorType, message
    )
}
