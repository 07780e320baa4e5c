/*
 * Holds the state that AchievementEarnedActivity reads: the achievement being shown, one-shot
 * events through SingleLiveEvent, a separate navigation event that triggers finishing, and whether
 * the screen was opened from a server notification.
 */
package com.dorvedor.mon.presentation.workflow.patient.achievement

import achievements.AchievementData
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import com.dorvedor.mon.presentation.ui.base.BaseRepository
import livedata.SingleLiveEvent

class AchievementViewModel : BaseViewModel<BaseRepository>(BaseRepository::class.java) {

    enum class Event { BUTTON_DONE, PENDING_NOTIFICATION_RESPONSE, NOTIFICATION_CLEARED }

    val achievementData: MutableLiveData<AchievementData> = MutableLiveData()
    val eventChannel: SingleLiveEvent<Event> = SingleLiveEvent<Event>()
    val navigationEvent: MutableLiveData<Event> = MutableLiveData()

    var fromServerNotification: Boolean = false
}
