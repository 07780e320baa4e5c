/*
 * Contract for a card action, which either yields an optional click listener or runs directly
 * against an Activity.
 */
package com.dorvedor.mon.data.model.dashboard.card.handler

import android.app.Activity
import android.view.View

import analytics.AnalyticsReporter

internal interface ActionHandler {
    fun toClickListener(): View.OnClickListener?
    fun handleActionInActivity(
        activity: Activity,
        analyticsReporter: AnalyticsReporter? = null,
        onActivityUpdateCompleted: () -> Unit = {}
    )
}
