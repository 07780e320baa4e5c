package com.dorvedor.mon.adapter.tools

import android.content.Context
import android.widget.TextView
import androidx.core.text.HtmlCompat

/** Shows texts that carry simple HTML markup (bold, links, line breaks) formatted. */
class TextFormatter private constructor(private val context: Context) {
    fun setFormattedText(view: TextView, text: String) {
        view.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    companion object {
        fun create(context: Context) = TextFormatter(context)
    }
}
