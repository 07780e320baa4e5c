package com.dorvedor.mon.data.model.dashboard

import java.io.Serializable

/** A notification the server holds for the patient, and what it asks the app to do. */
class Notification(val action: NotificationAction?, val title: String? = null, val message: String? = null) : Serializable

enum class NotificationAction { VIRTUAL_COACH }
