package unnamed

import android.graphics.Color
import android.text.style.ForegroundColorSpan
import android.util.Log

/**
 * Turns a "color" attribute, either a color name or a hex value, into a [ForegroundColorSpan].
 */
object ColorTagHandler : fuf() {
    val TAG: String = ColorTagHandler::class.java.simpleName
    
    // Regex to match hex colors: #RRGGBB or #AARRGGBB
    val hexColorPattern = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$".toRegex()
    
    override fun b(): Collection<String> = kkf.o("color")
    
    override fun d(
        context: s2a,
        builder: ehe,
        tagAttributes: wx7
    ): Any? {
        // A missing attribute gives null with a warning. An unparsable value still yields a span,
        // never an exception.
        val colorValue = tagAttributes.c()["color"]
        
        if (colorValue != null) {
            try {
                val color = parseColor(colorValue)
                
                return ForegroundColorSpan(wi7.l(color))
            } catch (e: IllegalArgumentException) {
                // If color parsing fails, return black as fallback
                return ForegroundColorSpan(Color.BLACK)
            }
        } else {
            Log.w(TAG, "WARNING: No color attribute found in tag")
            return null // no color attribute found
        }
    }
    
    fun parseColor(colorString: String): Long {
        // Trimming and lowercasing let " RED " match "red", and make hex digits case-insensitive.
        val normalizedColor = colorString.trim().lowercase()
        
        // Try to match predefined colors first
        val predefinedColor = namedColors[normalizedColor]
        if (predefinedColor != null) {
            return predefinedColor.a
        }
        
        // Try to parse as hex color
        if (hexColorPattern.matches(normalizedColor)) {
            return try {
                wi7.b(Color.parseColor(normalizedColor))
            } catch (e: IllegalArgumentException) {
                ll2.b // Return black as fallback
            }
        }
        
        // Fallback: return black
        return ll2.b
    }
    
    val namedColors = mapOf(
        "red" to ll2(AppColors.RED),
        "green" to ll2(ll2.h),
        "magenta" to ll2(AppColors.MAGENTA),
        "purple" to ll2(AppColors.PURPLE),
        "blue" to ll2(AppColors.BLUE),
        "cyan" to ll2(ll2.k),
        "yellow" to ll2(ll2.j),
        "black" to ll2(ll2.b),
        "white" to ll2(ll2.f),
        // Gray colors
        "gray" to ll2(ll2.d),
        "lightgray" to ll2(ll2.e),
        "darkgray" to ll2(ll2.c),
        // Custom colors
        "blissful_blue_light" to ll2(AppColors.BLISSFUL_BLUE_LIGHT),
        "majestic_magenta_light" to ll2(AppColors.MAJESTIC_MAGENTA_LIGHT),
        "peaceful_purple_light" to ll2(AppColors.PEACEFUL_PURPLE_LIGHT),
        "peaceful_purple_extra-light" to ll2(AppColors.PEACEFUL_PURPLE_EXTRA_LIGHT),
        "renewing_red_light" to ll2(AppColors.RED),
        "narrative_screens_default" to ll2(AppColors.NARRATIVE_SCREENS_DEFAULT),
    )
}
