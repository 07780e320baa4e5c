/*
 * Casts its argument to an Int index, reads items at that index, and returns null.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.settings

import unnamed.h49
import unnamed.vo6

class SettingsItemLookup(private val items: List<Any?>) : h49(1), vo6<Any?, Any?> {
    override fun e(p1: Any?): Any? {
        val i = (p1 as Number).toInt()

        items[i]

        return null
    }
}
