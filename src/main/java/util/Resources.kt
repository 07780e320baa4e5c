package util

import android.content.Context

/** The id of the resource of that name and type, or 0 when the app has none. */
fun getResourceId(context: Context, name: String, type: String): Int =
    context.resources.getIdentifier(name, type, context.packageName).takeIf { it != 0 }
        ?: context.resources.getIdentifier(name, type, context.resources.getResourcePackageName(com.dorvedor.mon.R.string.app_name))

/** A content title: the app's string of that name where it has one, else the title as written. */
fun getLocalizedTitle(context: Context, title: String?): String =
    title?.let { getResourceId(context, it, "string") }?.takeIf { it != 0 }?.let(context::getString) ?: title.orEmpty()
