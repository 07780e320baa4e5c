/*
 * Every server call goes through request. request marks the state Loading before the first data
 * and Refreshing after it, and runs the call on the IO dispatcher. It keeps any returned data as
 * MyPreferencesData and ends in Loaded, or Failed with the server's message. queryNotifications
 * reads the SMS feature first, then the preferences, and mutateNotifications sends only the flags
 * it was given. Data from an earlier call stays in place when a later call fails.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.notifications

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import base.BaseViewModel
import com.dorvedor.appsync.schema.UpdateOutreachPreferencesMutation
import com.dorvedor.backend.Answer
import com.dorvedor.backend.outreachPreferences
import com.dorvedor.backend.smsFeature
import com.dorvedor.backend.updateOutreachPreferences
import com.dorvedor.mon.data.model.AnalyticsEvent
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import viewstate.ViewState

/**
 * The patient's notification preferences as the server holds them. Each change is sent at once and
 * the server's answer becomes the shown state. The SMS channels need the SMS feature and its
 * country codes.
 */
class MyNotificationsViewModel : BaseViewModel<BaseRepository>(BaseRepository::class.java) {
    private val client = RMONApplication.getAppComponent().appSyncClient()
    private val viewState = MutableStateFlow<ViewState>(ViewState.Loading)
    val myPreferencesDataViewState: StateFlow<ViewState> = viewState

    /**
     * This is kept across failures, so a Failed state can sit over the last loaded preferences.
     */
    var myPreferencesData: MyPreferencesData? = null
        private set

    private val smsFeatureEnabled = MutableLiveData<Boolean>()
    val isSmsFeatureEnabled: LiveData<Boolean> = smsFeatureEnabled
    /**
     * The list is empty until the SMS feature first answers with data. A later failed feature call
     * keeps the previous codes.
     */
    private var smsCountryCodes = emptyList<String>()

    fun hasCountryCodes() = smsCountryCodes.isNotEmpty()

    fun logSmsFeatureEnabledButNoCountryCodesEvent() = logEvent(AnalyticsEvent.SMS_FEATURE_ENABLED_NO_COUNTRIES)

    /**
     * This runs inside request's IO coroutine. A failed feature call is skipped without failing
     * the query; only the preferences answer decides the state. Both calls return the Answer type
     * that request requires.
     */
    fun queryNotifications() = request {
        client.smsFeature().data?.let { feature ->
            withContext(Dispatchers.Main) {
                smsCountryCodes = feature.countryCodes
                smsFeatureEnabled.value = feature.enabled
            }
        }
        client.outreachPreferences()
    }

    fun mutateNotifications(
        coachingEmail: Boolean? = null,
        coachingSms: Boolean? = null,
        coachingPush: Boolean? = null,
        cleaningEmail: Boolean? = null,
        cleaningSms: Boolean? = null,
        cleaningPush: Boolean? = null,
        achievementPush: Boolean? = null
    ) {
        // Only the given flags are sent. For example, mutateNotifications(coachingSms = false)
        // sends {coachingSmsEnabled=false}, and a call with no arguments sends an empty map.
        val changes = mapOf(
            "coachingEmailEnabled" to coachingEmail,
            "coachingSmsEnabled" to coachingSms,
            "coachingPushEnabled" to coachingPush,
            "cleaningEmailEnabled" to cleaningEmail,
            "cleaningSmsEnabled" to cleaningSms,
            "cleaningPushEnabled" to cleaningPush,
            "achievementPushEnabled" to achievementPush
        ).mapNotNull { (name, value) -> value?.let { name to it } }.toMap()
        request { client.updateOutreachPreferences(changes) }
    }

    /**
     * This is the device's own notification switch, separate from the server preferences.
     */
    fun notificationsEnabledInSystemSettings() = NotificationManagerCompat.from(RMONApplication.appContext).areNotificationsEnabled()

    /** Runs a server call; until it answers the screen is loading, or refreshing once data is shown. */
    private fun request(call: suspend () -> Answer<UpdateOutreachPreferencesMutation.UpdatePatient>) {
        // The state is set before launching, so the screen changes at once. Requests are not
        // queued: when two overlap, the one that finishes last sets the final state.
        viewState.value = if (myPreferencesData == null) ViewState.Loading else ViewState.Refreshing
        viewModelScope.launch {
            val answer = withContext(Dispatchers.IO) { call() }
            answer.data?.let { myPreferencesData = MyPreferencesData(it) }
            viewState.value = if (answer.data != null) ViewState.Loaded else ViewState.Failed(answer.message)
        }
    }

    companion object {
        val factory = viewModelFactory { initializer { MyNotificationsViewModel() } }
    }
}
