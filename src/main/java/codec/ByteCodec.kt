package codec

import android.content.Context
import com.dorvedor.mon.common.log.AppFileLog
import java.io.IOException

/**
 * Byte helpers of the device layer. Bytes travel between an encoder and its serializer as hex text:
 * [bytesToString] and [decode] are inverses.
 */
object ByteCodec {

    fun logAssert(condition: Boolean, logType: AppFileLog.LogType, message: String) {
        if (!condition) AppFileLog.log(logType, "ASSERT: $message")
    }

    fun bytesToString(bytes: ByteArray): String = bytes.joinToString("") { "%02X".format(it) }

    /** Hex text to bytes; text that is not hex throws IllegalArgumentException. */
    fun decode(hex: String): ByteArray {
        require(hex.length % 2 == 0) { "Odd hex length: $hex" }
        return ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    /** The text of an asset file. */
    @Throws(IOException::class)
    fun readText(context: Context, fileName: String): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }
}
