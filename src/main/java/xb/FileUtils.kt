package xb

import java.io.File

/** Reads and writes the app's text files. */
object FileUtils {
    /** The file's text; null when it does not exist or cannot be read. */
    fun readFile(dir: File, name: String): String? = File(dir, name).takeIf { it.isFile }?.runCatching { readText() }?.getOrNull()

    fun writeFile(dir: File, content: String, name: String): Boolean = runCatching { File(dir, name).writeText(content) }.isSuccess

    fun deleteFile(dir: File, name: String): Boolean = File(dir, name).delete()

    /** Deletes what the directory holds and keeps the directory. */
    fun clearDirectory(dir: File): Boolean = dir.listFiles()?.all { it.deleteRecursively() } ?: false
}
