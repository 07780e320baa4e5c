package com.dorvedor.mon.data.objects

/** A push message that the app received. */
class PushNotification
