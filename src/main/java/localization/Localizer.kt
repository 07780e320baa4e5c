package localization

import android.content.Context
import com.dorvedor.mon.R

/** The app's texts by their string resource names; null for a name the app has no text for. */
class Localizer(private val context: Context) {
    fun text(key: String): String? {
        val id = context.resources.getIdentifier(key, "string", R::class.java.packageName)
        return if (id == 0) null else context.getString(id)
    }
}
