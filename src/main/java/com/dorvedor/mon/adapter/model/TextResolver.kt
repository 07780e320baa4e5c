/*
 * Turns one of several text sources into a single string and hands it back directly or through a
 * callback. A getter lambda wins, then a non-empty literal string, then a string resource looked
 * up through the context. When none of them yields text, the result is an empty string.
 */
package com.dorvedor.mon.adapter.model

import android.content.Context

class TextResolver(
    val textResID: Int? = null,
    val textStringGetter: (() -> String)? = null,
    val textString: String? = "",
    val containsMarkdown: Boolean = false,
    val context: Context? = null
) {

    /**
     * Returns null when there is no context or when the id is null or 0.
     */
    private fun getTextFromResID(): String? {
        context ?: return null
        val resolvedResID: Int? = (textResID?.takeIf {
            it != 0
        })
        return resolvedResID?.let {
            context.getString(it)
        }
    }
    // return the getter's text, else a non-empty textString, else the resource text, else "".
    fun getResolvedString(): String {
        return textStringGetter?.invoke()
            ?: textString?.takeIf {
                it.isNotEmpty()
            }
            ?: getTextFromResID()
            ?: ""
    }

    fun resolve(onResolve: (String) -> Unit) {
        val resolved = getResolvedString()
        onResolve.invoke(resolved)
    }

    fun resolve(): String {
        return getResolvedString()
    }
}
