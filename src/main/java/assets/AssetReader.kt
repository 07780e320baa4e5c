/*
 * Reads a whole asset file as UTF-8 text and closes the reader afterwards.
 */
package assets

import android.content.Context

object AssetReader {
    fun readAsset(context: Context, path: String): String = context.assets.open(path).bufferedReader().use { it.readText() }
}
