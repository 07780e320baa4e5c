package com.dorvedor.mon.data.model

object SharedViewModel {
    /** Screens that a profile screen asks its host to open. */
    enum class Event {
        CHANGE_PASSWORD,
        CHANGE_EMAIL,
        SELECT_TIME_ZONE
    }
}
