package resources

import android.content.Context

/** Looks strings up by id or by resource name. */
interface StringResourceUtil {
    fun getString(resourceId: Int, vararg formatArgs: Any): String?

    fun getString(resourceName: String, vararg formatArgs: Any): String

    /** Looks them up in the context's resources; an unknown name gives the name itself. */
    class Default(private val context: Context) : StringResourceUtil {
        override fun getString(resourceId: Int, vararg formatArgs: Any): String? = context.getString(resourceId, *formatArgs)

        override fun getString(resourceName: String, vararg formatArgs: Any): String {
            val id = context.resources.getIdentifier(resourceName, "string", context.packageName)
            return if (id == 0) resourceName else context.getString(id, *formatArgs)
        }
    }
}
