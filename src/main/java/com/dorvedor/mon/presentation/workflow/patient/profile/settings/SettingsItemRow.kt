/*
 * Composes the settings row at a given index, taking the item scope, the index, the composer and a
 * changed mask. It adds a chevron to info of kind nb7.a and picks the background from the item's
 * toggled flag. It then passes qk2.h of item.a, the background, a flag and the info to wb7.a, and
 * draws a divider below untoggled rows.
 */
package com.dorvedor.mon.presentation.workflow.patient.profile.settings

import com.dorvedor.myair.eu1.R
import unnamed.bm2
import unnamed.dm2
import unnamed.h49
import unnamed.ir0
import unnamed.is0
import unnamed.iwh
import unnamed.ll2
import unnamed.m05
import unnamed.nb7
import unnamed.np6
import unnamed.o28
import unnamed.okf
import unnamed.p9e
import unnamed.q23
import unnamed.qk2
import unnamed.ql2
import unnamed.wb7
import unnamed.wza
import unnamed.y41
import unnamed.z99

class SettingsItemRow(private val items: List<okf>, private val state: SettingsViewModel.SettingsState) : h49(4), np6<Any?, Any?, Any?, Any?, Any?> {
    override fun B(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val itemScope = p1 as z99
        val i = (p2 as Number).toInt()
        val composer = p3 as q23
        val changed = (p4 as Number).toInt()

        // Bits 6 hold the scope's state: if the caller left them clear, composer.L sets 4 for
        // changed or 2 for unchanged.
        var dirty = if ((changed and 6) == 0) {
            (if (composer.L(itemScope)) 4 else 2) or changed
        } else {
            changed
        }

        // The index works the same way in bits 0x30, giving 32 or 16.
        if ((changed and 0x30) == 0) dirty = dirty or (if (composer.d(i)) 32 else 16)

        // dirty 146 (unchanged scope 2, unchanged index 16, plus 128 from changed) makes the
        // second argument false, while 4|16 = 20 makes it true.
        if (composer.o(dirty and 1, (dirty and 0x93) != 146)) {
            val item = items[i]

            composer.M(91553728)
            var info: nb7? = item.c
            val toggled = item.b

            if (info == null) {
                composer.M(91581130)
                composer.F()
                info = null
            } else {
                composer.M(91581131)
                // Only nb7.a info is copied with an ic_chevron_right icon tinted by ir0.e, and
                // other kinds pass through unchanged.
                if (info is nb7.a) {
                    composer.M(-133815343)
                    val tint = ir0.e(composer)
                    info = nb7.a.a(info, o28(null, null, null, R.drawable.ic_chevron_right, ll2(tint), 38))
                    composer.F()
                } else {
                    composer.M(-133803327)
                    composer.F()
                }
                composer.F()
            }

            val color: Long
            if (toggled) {
                composer.M(1111357116)
                composer.F()
                color = ql2.a
            } else {
                composer.M(1111359480)
                color = (composer.I(dm2.a_5) as bm2).p
                composer.F()
            }

            val background = y41.d(wza.a.a, color, p9e.a)
            // The third argument is false only when state.a is set and the row is untoggled.
            wb7.a(qk2.h(composer, item.a), background, !state.a || toggled, null, null, info, composer, 0, 56)

            if (!toggled) {
                composer.M(92801384)
                val dividerColor = ir0.g(composer)
                m05.a(null, is0.t, dividerColor, composer, 0, 1)
                composer.F()
            } else {
                composer.M(92893361)
                composer.F()
            }

            composer.F()
        } else {
            composer.D()
        }

        return iwh.a
    }
}
