/*
 * Adds a clear icon to a text field. A watcher shows the icon at the end while the field holds
 * text. A release over the icon empties the field, which fires the watcher again and hides the
 * icon.
 */
package com.dorvedor.mon.adapter.tools

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.textfield.TextInputEditText

/**
 * An EditText with a clear button at its end while it holds text; tapping the button empties it.
 */
class ClearableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {

    private val clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel)

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showClearIcon(!s.isNullOrEmpty())
        })
    }

    private fun showClearIcon(show: Boolean) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, if (show) clearIcon else null, null)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Slot 2 of the relative drawables is the end slot, the one that showClearIcon sets.
        val icon = compoundDrawablesRelative[2]
        // Only a release counts, and only at an x past the width minus the end padding minus the
        // icon width. For example, 400 - 16 - 48 accepts x >= 336.
        if (icon != null && event.action == MotionEvent.ACTION_UP && event.x >= width - paddingEnd - icon.bounds.width()) {
            text?.clear()
            return true
        }
        return super.onTouchEvent(event)
    }
}
