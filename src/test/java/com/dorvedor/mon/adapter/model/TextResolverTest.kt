/*
 * Pins down the order in which TextResolver picks its text: a getter beats a string, a non-empty
 * string beats the resource, and with no usable resource id or no context it yields an empty
 * string.
 */
package com.dorvedor.mon.adapter.model

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextResolverTest {
    private val context = RuntimeEnvironment.getApplication()
    private val overflow = 2131954212 // status_bar_notification_info_overflow, "999+"

    @Test
    fun getterWinsThenNonEmptyStringThenResource() {
        // The getter wins even when it returns an empty string, so its empty result does not fall
        // through to the string or the resource.
        assertEquals("", TextResolver(textResID = overflow, textStringGetter = { "" }, context = context).resolve())
        assertEquals("text", TextResolver(textResID = overflow, textString = "text", context = context).resolve())
        assertEquals("999+", TextResolver(textResID = overflow, textString = "", context = context).resolve())
    }

    @Test
    fun noResourceOrContextResolvesToEmpty() {
        assertEquals("", TextResolver(textResID = 0, context = context).resolve())
        // No context is passed here, so the same id that gave a text above now resolves to an
        // empty string.
        assertEquals("", TextResolver(textResID = overflow).resolve())
    }
}
