/* Stand-in for the Walle channel reader (not served by any registry here): the "channel" of the APK's Walle block. */
package packer

import android.content.Context
import apk.ApkChannelParser
import org.json.JSONObject
import java.io.File

object PackerChannelReader {
    @JvmStatic
    fun getChannel(context: Context, defaultChannel: String?): String? {
        val apk = File(context.applicationInfo.sourceDir ?: return defaultChannel)
        val block = if (apk.isFile) ApkChannelParser.readBlock(apk, ApkChannelParser.PACKER_BLOCK_ID) else null
        return block?.let { runCatching { JSONObject(String(it, Charsets.UTF_8)).optString("channel") }.getOrNull() }
            ?.ifEmpty { null } ?: defaultChannel
    }
}
