/*
 * Contract for turning one dashboard card's data into the list view model shown for it. Actions
 * are wired to click listeners that reach the Activity through activityGetter, and dismissHandler
 * defaults to null.
 */
package com.dorvedor.mon.data.model.dashboard.card.provider

import viewmodel.ItemListViewModel

import android.app.Activity

import com.dorvedor.mon.data.model.dashboard.card.Card
import com.dorvedor.mon.data.model.dashboard.card.handler.DismissActionHandler

import analytics.AnalyticsReporter

internal interface ItemListViewModelProvider {
    val cardData: Card

    fun toViewModel(
        activityGetter: () -> Activity,
        analyticsReporter: AnalyticsReporter,
        dismissHandler: DismissActionHandler.DismissHandler? = null,
        postClickListener: ((String, String?) -> Unit)?
    ): ItemListViewModel
}
