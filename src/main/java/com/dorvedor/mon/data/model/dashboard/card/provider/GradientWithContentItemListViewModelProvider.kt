/*
 * Builds the gradient card's view model from Card.Gradient data. Each text field is wrapped in a
 * TextResolver, and each button's action becomes a click listener that reaches the Activity
 * through activityGetter.
 */
package com.dorvedor.mon.data.model.dashboard.card.provider

import viewmodel.GradientWithContentItemListViewModel
import viewmodel.ItemListViewModel

import android.app.Activity

import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.adapter.model.TextResolver
import com.dorvedor.mon.data.model.dashboard.card.Action
import com.dorvedor.mon.data.model.dashboard.card.Button
import com.dorvedor.mon.data.model.dashboard.card.Card
import com.dorvedor.mon.data.model.dashboard.card.handler.DismissActionHandler

import analytics.AnalyticsReporter

internal class GradientWithContentItemListViewModelProvider(override val cardData: Card.Gradient) : ItemListViewModelProvider {
    override fun toViewModel(
        activityGetter: () -> Activity,
        analyticsReporter: AnalyticsReporter,
        dismissHandler: DismissActionHandler.DismissHandler?,
        postClickListener: ((String, String?) -> Unit)?
    ): ItemListViewModel {
        // The top-right button supplies an icon, a description and a listener only when it is an
        // IconButton; any other kind leaves all three null.
        val topRightButton = cardData.topRightButton as? Button.IconButton
        // hideListener gets the dismiss id only when the primary action is a CCIWebview; otherwise
        // it is null.
        val dismissId = ((cardData.primaryButton?.action as? Action.CCIWebview)?.dismissId)
        // Only the primary and top-right listeners receive dismissHandler, and only the primary
        // receives postClickListener, so the secondary listener gets neither. A missing secondary
        // button leaves its text and listener null.
        return GradientWithContentItemListViewModel(
            type = LayoutType.CARDVIEW_GRADIENT,
            topAntecedentText = TextResolver(text = cardData.header),
            bodyText = TextResolver(text = cardData.body),
            primaryButtonText = TextResolver(text = cardData.primaryButton.text()),
            secondaryButtonText = TextResolver(text = cardData.secondaryButton?.text()),
            topRightIcon = topRightButton?.icon?.toImageResolver(),
            topRightContentDescription = TextResolver(text = topRightButton?.accessibilityText),
            primaryButtonOnClickListener = cardData.primaryButton.action.toClickListener(activityGetter, analyticsReporter, dismissHandler = dismissHandler, postClickListener = postClickListener),
            secondaryButtonOnClickListener = cardData.secondaryButton?.action?.toClickListener(activityGetter, analyticsReporter),
            topRightIconOnClickListener = topRightButton?.action?.toClickListener(activityGetter, analyticsReporter, dismissHandler = dismissHandler),
            hideListener = dismissId
        )
    }
}
