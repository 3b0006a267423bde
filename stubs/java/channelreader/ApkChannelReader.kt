/* Stand-in for the VasDolly channel reader (not served by any registry here): the installed APK's channel. */
package channelreader

import android.content.Context
import apk.ApkChannelParser
import java.io.File

object ApkChannelReader {
    @JvmStatic
    fun getChannel(context: Context): String? {
        val apk = File(context.applicationInfo.sourceDir ?: return null)
        return if (apk.isFile) ApkChannelParser.readChannel(apk) ?: ApkChannelParser.readChannelFallback(apk) else null
    }
}
