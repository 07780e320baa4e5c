/*
 * Formats text views in three ways. It renders HTML with tappable links, underlines a whole text
 * in blue_base, or makes one substring a tap target that logs an analytics event and starts an
 * intent. Each helper replaces the view's text.
 */
package com.dorvedor.mon.adapter.tools

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import base.BaseViewModel

/** Shows text with its HTML markup rendered. */
class TextRendererFactory private constructor() {
    fun render(textView: TextView, markup: String) {
        textView.text = HtmlCompat.fromHtml(markup, HtmlCompat.FROM_HTML_MODE_COMPACT)
        // Without LinkMovementMethod, the rendered links are drawn but ignore taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    companion object {
        fun create(context: Context) = TextRendererFactory()
    }
}

/** Shows a text as a link. */
class LinkFormatter(private val context: Context) {
    fun applyLink(textView: TextView, text: String) {
        // The span runs from 0 to length, so the whole text is underlined, but it is not
        // clickable.
        textView.text = SpannableString(text).apply { setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        textView.setTextColor(context.getColor(com.dorvedor.mon.R.color.blue_base))
    }
}

fun createLinkFormatter(context: Context) = LinkFormatter(context)

/**
 * Makes a part of a text view's text a link that starts intent. The intent's extras name the
 * analytics event that a tap logs ("analyticsEvent", with the parameters "analyticsParamsMap").
 */
class LinkClickHandler(private val context: Context, private val intent: Intent, private val viewModel: BaseViewModel<*>?) {
    fun setClickableText(textView: TextView, clickablePart: String) {
        // toString drops the text's existing spans, so only the new link span remains.
        val text = textView.text.toString()
        // Only the first occurrence becomes the link, and a part that is absent leaves the view
        // unchanged.
        val start = text.indexOf(clickablePart).takeIf { it >= 0 } ?: return
        textView.text = SpannableString(text).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Logging needs both an event name in the intent and a view model. A params
                    // extra that is missing or not a map is logged as an empty map.
                    intent.getStringExtra("analyticsEvent")?.let { event ->
                        @Suppress("UNCHECKED_CAST", "DEPRECATION")
                        val params = intent.getSerializableExtra("analyticsParamsMap") as? Map<String, Any>
                        viewModel?.logEvent(event, params.orEmpty())
                    }
                    // The activity starts even when nothing was logged.
                    context.startActivity(intent)
                }
            }, start, start + clickablePart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}

fun createLinkClickHandler(context: Context, intent: Intent, viewModel: BaseViewModel<*>?) = LinkClickHandler(context, intent, viewModel)
