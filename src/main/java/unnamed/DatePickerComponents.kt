/*
 * Supplies date picker colors and two composable text pieces. c builds the default kz3 color set
 * from the bm2 found through q.I(dm2.a) and caches it on that object. a shows a headline for a
 * date, falling back to stock strings chosen by type 0 or 1, and attaches a spoken description. b
 * shows a title for type 0 or 1. Both composables compare their inputs with the composer, skip
 * when nothing changed, and register themselves to be re-run.
 */
package unnamed

import androidx.compose.material3.R
import java.util.Locale

object lz3 {
    /**
     * Built once from the fixed values 1900, 2100 and 1, and shared through a static field.
     */
    @JvmField
    val b: wb8 = wb8(1900, 2100, 1)

    /**
     * Returns bm.Q when it is already set. Otherwise it reads each color from bm with dm2.c and a
     * l24 or p05 key, builds a kz3, stores it in bm.Q and returns it. q.M before and q.F after
     * keep this work in one group, so the two calls must stay paired.
     */
    @JvmStatic
    fun c(q: q23): kz3 {
        val bm: bm2 = q.I(dm2.a) as bm2
        q.M(-653681037)
        var defaultColors = bm.Q
        if (defaultColors == null) {
            val saturatedColor = dm2.c(bm, l24.a)
            val containerColor = dm2.c(bm, l24.r)
            val titleContentColor = dm2.c(bm, l24.p)
            val headlineContentColor = dm2.c(bm, l24.w)
            val weekdayContentColor = dm2.c(bm, l24.v)
            val subheadContentColor = bm.s
            val navigationContentColor = dm2.c(bm, l24.E)
            val yearContentColor = dm2.c(bm, l24.m)
            // Several disabled colors are derived rather than read: ll2.c with 0.38 applied to the
            // color just above. For example, disabledYearContentColor comes from
            // navigationContentColor.
            val disabledYearContentColor = ll2.c(0.38f, navigationContentColor)
            val currentYearContentColor = dm2.c(bm, l24.C)
            val disabledDayContentColor = ll2.c(0.38f, currentYearContentColor)
            val selectedDayContentColor = dm2.c(bm, l24.B)
            val disabledSelectedDayContentColor = ll2.c(0.38f, selectedDayContentColor)
            val dayContentColor = dm2.c(bm, l24.n)
            val disabledDayContentColor2 = ll2.c(0.38f, dayContentColor)
            val disabledDividerColor = dm2.c(bm, l24.h)
            val disabledDateContentColor = ll2.c(0.38f, disabledDividerColor)
            val dividerColor = dm2.c(bm, l24.g)
            val dateContentColor = ll2.c(0.38f, dividerColor)
            val selectedDateContainerColor = dm2.c(bm, l24.m)
            val selectedYearContainerColor = dm2.c(bm, l24.k)
            val dayInSelectionRangeContainerColor = dm2.c(bm, l24.u)
            val dayInSelectionRangeContentColor = dm2.c(bm, l24.t)
            val disabledDayContainerColor = dm2.c(bm, p05.a)
            val defaultColors2 = kz3(
                saturatedColor,
                containerColor,
                titleContentColor,
                headlineContentColor,
                weekdayContentColor,
                subheadContentColor,
                navigationContentColor,
                disabledYearContentColor,
                yearContentColor,
                currentYearContentColor,
                disabledDayContentColor,
                selectedDayContentColor,
                disabledSelectedDayContentColor,
                dayContentColor,
                disabledDayContentColor2,
                disabledDividerColor,
                disabledDateContentColor,
                dividerColor,
                dateContentColor,
                selectedDateContainerColor,
                selectedYearContainerColor,
                dayInSelectionRangeContentColor,
                dayInSelectionRangeContainerColor,
                disabledDayContainerColor,
                oac.c(bm, q)
            )
            bm.Q = defaultColors2
            defaultColors = defaultColors2
        }
        q.F()
        return defaultColors
    }

    /**
     * Shows the headline for date. formatter.b is called with the composer's locale, with false
     * for the visible text and with true for the content description.
     */
    fun a(
        date: Long?,
        type: Int,
        formatter: wz3,
        style: wza,
        q: q23,
        changed: Int
    ) {
        val composer: x23 = q.h(1502835813)
        // Change flags of the parameters; the body is skipped when nothing changed
        var changed2 = changed
        // Each checked parameter takes two bits: 4, 32 or 256 when L or d returns true, and 2, 16
        // or 128 when it returns false. style is not checked here, so its bits come only from the
        // caller's changed.
        changed2 = changed2 or (if (composer.L(date)) 4 else 2)
        changed2 = changed2 or (if (composer.d(type)) 32 else 16)
        changed2 = changed2 or (if (composer.L(formatter)) 256 else 128)
        // 0x493 keeps the 1 bit and the lower bit of four pairs (2, 16, 128, 1024). The result is
        // 1170 only when the 1 bit is clear and all four lower bits are set. With composer.i()
        // also true, D() skips the body. Example: changed = 1024 with all three checks false gives
        // 1024|2|16|128 = 1170.
        if (changed2 and 0x493 == 1170 && composer.i()) {
            composer.D()
        } else {
            val locale: Locale = uy1.a(composer)
            var headline: String? = formatter.b(date, locale, false)
            var contentDescription: String? = formatter.b(date, locale, true)
            composer.M(1148835145)
            // A null from formatter means there is no date text. Types 0 and 1 pick their own
            // resource string, and any other type gets an empty string. The headline below falls
            // back the same way.
            if (contentDescription == null) {
                if (type == 0) {
                    composer.M(1148842944)
                    contentDescription = uab.b(composer, R.string.m3c_date_picker_no_selection_description)
                    composer.V(false)
                } else if (type == 1) {
                    composer.M(1148845915)
                    contentDescription = uab.b(composer, R.string.m3c_date_input_no_input_description)
                    composer.V(false)
                } else {
                    composer.M(1254558033)
                    composer.V(false)
                    contentDescription = ""
                }
            }
            composer.V(false)
            composer.M(1148850481)
            if (headline == null) {
                if (type == 0) {
                    composer.M(1148853330)
                    headline = uab.b(composer, R.string.m3c_date_picker_headline)
                    composer.V(false)
                } else if (type == 1) {
                    composer.M(1148855857)
                    headline = uab.b(composer, R.string.m3c_date_input_headline)
                    composer.V(false)
                } else {
                    composer.M(1254856625)
                    composer.V(false)
                    headline = ""
                }
            }
            composer.V(false)
            val description: String
            if (type == 0) {
                composer.M(1148862013)
                description = uab.b(composer, R.string.m3c_date_picker_headline_description)
                composer.V(false)
            } else if (type == 1) {
                composer.M(1148864764)
                description = uab.b(composer, R.string.m3c_date_input_headline_description)
                composer.V(false)
            } else {
                composer.M(1255139345)
                description = ""
                composer.V(false)
            }
            // description is the format pattern and contentDescription fills it. For types other
            // than 0 and 1 the pattern is empty, so msg is empty too.
            val msg: String = String.format(description, contentDescription)
            val textChanged = composer.L(msg)
            var semanticsBlock: Any? = composer.v()
            // The block is kept in the composer slot. It is rebuilt with mz3 only when msg changed
            // or the slot still holds the marker q23.a.a.
            if (textChanged || semanticsBlock == q23.a.a) {
                semanticsBlock = mz3(msg)
                composer.p(semanticsBlock)
            }
            o6h.b(
                headline,
                qef.b(style, false, semanticsBlock as Function1<Any?, Unit>),
                0L,
                0L,
                null,
                0L,
                null,
                0L,
                0,
                false,
                1,
                0,
                null,
                null,
                composer,
                0,
                3072,
                122876
            )
        }
        val blockInfo: xxd? = composer.X()
        // Registers a re-run with the same arguments. changed or 1 sets the 1 bit, which makes the
        // skip test fail, so the re-run always runs the body.
        blockInfo?.d = { q: q23 ->
            a(date, type, formatter, style, q, changed or 1)
            Unit
        }
    }

    /**
     * Shows the title string for type 0 or 1 in style. Any other type opens and closes an empty
     * group and shows nothing.
     */
    fun b(type: Int, changed: Int, q: q23, style: wza) {
        val composer: x23 = q.h(327413563)
        var changed2 = changed
        changed2 = changed2 or (if (composer.d(type)) 4 else 2)
        // 0x13 keeps bits 1, 2 and 16. The body is skipped only when the 1 bit is clear, type
        // reported unchanged (2) and the caller's changed carries 16, e.g. 16|2 = 18.
        if (changed2 and 0x13 == 18 && composer.i()) {
            composer.D()
        } else if (type == 0) {
            composer.M(406439148)
            o6h.b(
                uab.b(composer, R.string.m3c_date_picker_title),
                style,
                0L,
                0L,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                48,
                0,
                131068
            )
            composer.V(false)
        } else if (type == 1) {
            composer.M(406443211)
            o6h.b(
                uab.b(composer, R.string.m3c_date_input_title),
                style,
                0L,
                0L,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                48,
                0,
                131068
            )
            composer.V(false)
        } else {
            composer.M(-285079389)
            composer.V(false)
        }
        val blockInfo: xxd? = composer.X()
        blockInfo?.d = { q: q23 ->
            b(type, changed or 1, q, style)
            Unit
        }
    }

    // rcf implementation that keeps all of its default behaviour
    class a : rcf
}
