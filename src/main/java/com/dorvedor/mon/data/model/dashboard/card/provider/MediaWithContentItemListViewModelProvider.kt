/*
 * Builds the media card's view model from Card.ImageWithContent. Header, subheader and body pass
 * through unchanged, and the card's single button action is wired to a click listener.
 */
package com.dorvedor.mon.data.model.dashboard.card.provider

import viewmodel.ItemListViewModel
import viewmodel.MediaWithContentItemListViewModel

import android.app.Activity

import com.dorvedor.mon.adapter.LayoutType
import com.dorvedor.mon.data.model.dashboard.card.Card
import com.dorvedor.mon.data.model.dashboard.card.handler.DismissActionHandler

import analytics.AnalyticsReporter

internal class MediaWithContentItemListViewModelProvider(override val cardData: Card.ImageWithContent) : ItemListViewModelProvider {
    override fun toViewModel(
        activityGetter: () -> Activity,
        analyticsReporter: AnalyticsReporter,
        dismissHandler: DismissActionHandler.DismissHandler?,
        postClickListener: ((String, String?) -> Unit)?
    ): ItemListViewModel {
        // This listener receives the card's smartCoachingId, the button's smartCoachingButtonType
        // and postClickListener, but never dismissHandler. As a result, any dismissHandler passed
        // to toViewModel has no effect on this card.
        return MediaWithContentItemListViewModel(
            type = LayoutType.CARDVIEW_MEDIA_WITH_CONTENT,
            image = cardData.imageAsset.toImageResolver(),
            topAntecedentText = cardData.header,
            headlineText = cardData.subheader,
            bodyText = cardData.body,
            primaryButtonText = cardData.button.text(),
            primaryButtonOnClickListener = cardData.button.action.toClickListener(
                activityGetter,
                analyticsReporter,
                cardData.smartCoachingId,
                postClickListener = postClickListener,
                smartCoachingCardName = cardData.button.smartCoachingButtonType
            )
        )
    }
}
