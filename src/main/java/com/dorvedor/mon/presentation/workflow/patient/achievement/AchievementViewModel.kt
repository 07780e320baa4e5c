package com.dorvedor.mon.presentation.workflow.patient.achievement

import achievements.AchievementData
import androidx.lifecycle.MutableLiveData
import com.dorvedor.mon.data.repository.base.SharedId
import com.dorvedor.mon.presentation.ui.base.BaseView
import com.dorvedor.mon.presentation.ui.base.RMONApplication
import common.ScreenNameLoggerKt
import events.SingleLiveEvent
import repository.RepositoryId

/**
 * The two RepositoryId arrays are joined and spread as varargs.
 */
class AchievementViewModel : ScreenNameLoggerKt<BaseView>(BaseView::class.java, RMONApplication.Companion.getServiceDialogLifecycleOwner(), *arrayOf<RepositoryId>(SharedId.GET_EQUIPMENT, SharedId.SERVER_NOTIFICATION, SharedId.POLICY_ACCEPTANCE, SharedId.APP_DEPRECATION, SharedId.DATA_SYNC, SharedId.ONBOARDING).plus(arrayOf(SharedId.ANALYTICS, SharedId.COOKIE_CONSENT, SharedId.LOGGED_OUT, SharedId.ROOT_DETECTION, SharedId.APP_DEPRECATION, SharedId.IN_APP_UPDATE))) {

    enum class Event { BUTTON_DONE, PENDING_NOTIFICATION_RESPONSE, NOTIFICATION_CLEARED }

    val achievementData: MutableLiveData<AchievementData> = MutableLiveData()
    /**
     * SingleLiveEvent delivers each event once. navigationEvent is plain LiveData and replays its
     * last value to new observers.
     */
    val eventChannel: SingleLiveEvent<Event> = SingleLiveEvent<Event>()
    val navigationEvent: MutableLiveData<Event> = MutableLiveData()

    /**
     * Set by the activity from the launch intent.
     */
    var fromServerNotification: Boolean = false
}
