package unnamed

import json.GsonHolder
import json.JsonData

/** The colours a content screen shows its file in. */
enum class ContentTheme {
    LIGHT
}

/**
 * What a content screen shows: a content file of the assets, in its theme, as a modal screen or
 * not, with or without its footer. It travels to the screen as JSON.
 */
class ContentConfigAction(
    val fileName: String,
    val theme: ContentTheme,
    val modal: Boolean,
    val showFooter: Boolean
) : JsonData {
    override fun toJson(): String = GsonHolder.gson.toJson(this)
}
