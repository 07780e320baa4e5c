package com.dorvedor.mon.adapter.tools

import android.content.Context
import android.view.View
import androidx.appcompat.widget.TooltipCompat

/** Gives views a tooltip, shown on a long press. */
class TooltipFactory private constructor(private val context: Context) {
    fun attach(view: View, text: String) {
        TooltipCompat.setTooltipText(view, text)
    }

    companion object {
        fun create(context: Context) = TooltipFactory(context)
    }
}
