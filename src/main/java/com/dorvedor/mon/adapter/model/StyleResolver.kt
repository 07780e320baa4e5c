/*
 * Reads an optional set of text colours, sizes, margins, gravity, text style and font from a style
 * resource and applies colour, size and font to TextViews. The companion's resolveStyle reads each
 * attribute from the theme one at a time, turns each lookup's sentinel default into null, and
 * builds an instance. A null field means the style did not set it, and applyTo then leaves the
 * view's own value in place. The label, value and button apply methods share applyTo and differ
 * only in the colour and size they pass, while font and text style come from the same two fields
 * for all three.
 */
package com.dorvedor.mon.adapter.model

import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

import com.dorvedor.mon.adapter.R

/**
 * Every field is null when the style leaves it unset; sizes and margins hold pixel values from
 * getDimensionPixelSize.
 */
class StyleResolver(
    val labelTextColor: Int? = null,
    val valueTextColor: Int? = null,
    val underLineColor: Int? = null,
    val labelBackgroundColor: Int? = null,
    val labelTextSize: Int? = null,
    val valueTextSize: Int? = null,
    val textStartMargin: Int? = null,
    val itemHeight: Int? = null,
    val textSpacingMultiplier: Float? = null,
    val buttonTextColor: Int? = null,
    val buttonTextSize: Int? = null,
    val labelGravity: Int? = null,
    val labelTextStyle: Int? = null,
    val startMargin: Int?= null,
    val topMargin: Int?= null,
    val endMargin: Int?= null,
    val bottomMargin: Int?= null,
    val minHeight: Int?= null,
    val typeFace: Typeface? = null,
) {

    /** Gives a label the colour, size, text style and font of this style. */
    fun applyLabel(view: TextView) = applyTo(view, labelTextColor, labelTextSize)

    /**
     * Uses the value colour and size but the same labelTextStyle and typeFace as labels.
     */
    fun applyValue(view: TextView) = applyTo(view, valueTextColor, valueTextSize)

    /**
     * Uses the button colour and size but the same labelTextStyle and typeFace as labels.
     */
    fun applyButton(view: TextView) = applyTo(view, buttonTextColor, buttonTextSize)

    /**
     * A null colour or size leaves that property of the view untouched, and size is set in pixels
     * because resolveStyle stores pixel sizes.
     */
    private fun applyTo(view: TextView, color: Int?, size: Int?) {
        color?.let(view::setTextColor)
        size?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat()) }
        // With only a text style set, the view keeps its current typeface. With only a typeface
        // set, the style becomes NORMAL, so a bold view turns normal.
        if (typeFace != null || labelTextStyle != null) view.setTypeface(typeFace ?: view.typeface, labelTextStyle ?: Typeface.NORMAL)
    }

    companion object {
        /**
         * The style id that means "no style": resolveStyle returns null for it.
         */
        const val NO_STYLE = 0

        /**
         * Each array holds a single attribute, so every read below uses index 0.
         */
        private fun attrs(theme: Resources.Theme, style: Int, item: Int) : TypedArray {
            return theme.obtainStyledAttributes(style, intArrayOf(item))
        }

        // Maps the sentinel default of an attribute lookup to null.
        private fun <T : Any> nullOnDefault(value: T?, defaultValue: T?): T? {
            // Compares with ==, so boxed numbers compare by value, not by identity.
            return if (value == defaultValue) {
                null
            } else {
                value
            }
        }

        /**
         * Returns null for NO_STYLE, otherwise a resolver whose fields are null for every
         * attribute the style does not define.
         */
        fun resolveStyle(theme: Resources.Theme, style: Int = NO_STYLE): StyleResolver? {
            return if (style == NO_STYLE) {
                null
            } else {
                // Int.MAX_VALUE is the default returned when the attribute is absent, and
                // nullOnDefault maps it to null. For example, a style without labelTextColor gives
                // a null labelTextColor.
                val labelTextColor = nullOnDefault(attrs(theme, style, R.attr.labelTextColor).getColor(0, Int.MAX_VALUE), Int.MAX_VALUE)
                val valueTextColor = nullOnDefault(attrs(theme, style, R.attr.valueTextColor).getColor(0, Int.MAX_VALUE), Int.MAX_VALUE)
                val underLineColor = nullOnDefault(attrs(theme, style, R.attr.underLineColor).getColor(0, Int.MAX_VALUE), Int.MAX_VALUE)
                val labelBackgroundColor = nullOnDefault(attrs(theme, style, R.attr.labelBackgroundColor).getColor(0, Int.MAX_VALUE), Int.MAX_VALUE)
                val labelTextSize = nullOnDefault(attrs(theme, style, R.attr.labelTextSize).getDimensionPixelSize(0, Int.MAX_VALUE), Int.MAX_VALUE)
                val valueTextSize = nullOnDefault(attrs(theme, style, R.attr.valueTextSize).getDimensionPixelSize(0, Int.MAX_VALUE), Int.MAX_VALUE)
                val textStartMargin = nullOnDefault(attrs(theme, style, R.attr.textStartMargin).getDimensionPixelSize(0, Int.MAX_VALUE), Int.MAX_VALUE)
                val itemHeight = nullOnDefault(attrs(theme, style, R.attr.itemHeight).getDimensionPixelSize(0, Int.MAX_VALUE), Int.MAX_VALUE)
                // The float attribute uses Float.MAX_VALUE as its absent sentinel.
                val textSpacingMultiplier = nullOnDefault(attrs(theme, style, R.attr.textSpacingMultiplier).getFloat(0, Float.MAX_VALUE), Float.MAX_VALUE)
                val buttonTextColor = nullOnDefault(attrs(theme, style, R.attr.buttonTextColor).getColor(0, Int.MAX_VALUE), Int.MAX_VALUE)
                val buttonTextSize = nullOnDefault(attrs(theme, style, R.attr.buttonTextSize).getDimensionPixelSize(0, Int.MAX_VALUE), Int.MAX_VALUE)
                // Gravity and text style use 0 as the sentinel, so an explicit 0 in the style also
                // reads as unset.
                val labelGravity = nullOnDefault(attrs(theme, style, R.attr.labelGravity).getInt(0, 0), 0)
                val labelTextStyle = nullOnDefault(attrs(theme, style, R.attr.labelTextStyle).getInt(0, 0), 0)
                val startMargin = nullOnDefault(attrs(theme, style, R.attr.startMargin).getDimensionPixelSize(0, Int.MAX_VALUE), Int.MAX_VALUE)
                val topMargin = nullOnDefault(attrs(theme, style, R.attr.topMargin).getDimensionPixelSize(0, Int.MAX_VALUE), Int.MAX_VALUE)
                val endMargin = nullOnDefault(attrs(theme, style, R.attr.endMargin).getDimensionPixelSize(0, Int.MAX_VALUE), Int.MAX_VALUE)
                val bottomMargin = nullOnDefault(attrs(theme, style, R.attr.bottomMargin).getDimensionPixelSize(0, Int.MAX_VALUE), Int.MAX_VALUE)
                val minHeight = nullOnDefault(attrs(theme, style, R.attr.minHeight).getDimensionPixelSize(0, Int.MAX_VALUE), Int.MAX_VALUE)
                // getFont returns null when the attribute is absent, so no sentinel is needed
                // here.
                val typeFace =attrs(theme, style, R.attr.fontFamily).getFont(0)
                StyleResolver(
                    labelTextColor = labelTextColor,
                    valueTextColor = valueTextColor,
                    underLineColor = underLineColor,
                    labelBackgroundColor = labelBackgroundColor,
                    labelTextSize = labelTextSize,
                    valueTextSize = valueTextSize,
                    textStartMargin = textStartMargin,
                    itemHeight = itemHeight,
                    textSpacingMultiplier = textSpacingMultiplier,
                    buttonTextColor = buttonTextColor,
                    buttonTextSize = buttonTextSize,
                    labelGravity = labelGravity,
                    labelTextStyle = labelTextStyle,
                    startMargin = startMargin,
                    topMargin = topMargin,
                    endMargin = endMargin,
                    bottomMargin = bottomMargin,
                    minHeight = minHeight,
                    typeFace = typeFace
                )
            }
        }
    }
}
