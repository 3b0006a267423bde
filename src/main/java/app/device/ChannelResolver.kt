/*
 * Works out the app's channel by trying sources in order. It tries TurboHelper, then the installed
 * APK file, then ApkChannelReader and PackerChannelReader, and finally a decoded default. Each
 * later source is tried only while the result is still empty. On the first run the result is
 * stored in Pref and saved as both the current and the old channel. Later runs keep the stored old
 * channel next to the newly resolved one.
 */
package app.device

import android.content.Context
import apk.ApkChannelParser
import channelreader.ApkChannelReader
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.Pref
import com.kwai.monitor.payload.TurboHelper
import com.cydenex.firtree.application.App
import java.io.File
import packer.PackerChannelReader
import util.StringUtils

object ChannelResolver {
    private fun getSourceDir(context: Context): String? {
        var sourceFilePath: String? = null
        try {
            // A null applicationInfo, or any exception, leaves the path null. getChannelFromPath
            // then turns that into an empty channel.
            val appInfo = context.applicationInfo ?: return null
            sourceFilePath = appInfo.sourceDir
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return sourceFilePath
    }

    @JvmStatic
    fun getChannel(context: Context?): String {
        var channel: String = TurboHelper.getChannel(BaseApp.instance()) ?: ""
        if (StringUtils.isEmpty(channel)) {
            channel = getChannelFromContext(BaseApp.instance())
            if (StringUtils.isEmpty(channel)) {
                channel = ApkChannelReader.getChannel(BaseApp.instance()) ?: ""
                if (StringUtils.isEmpty(channel)) {
                    channel = PackerChannelReader.getChannel(BaseApp.instance(), "") ?: ""
                }
            }
        }
        if (StringUtils.isEmpty(channel)) {
            channel = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        }

        val oldChannel =
            Pref.getString(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
        // An empty stored value marks the first run, so the channel is saved as both current and
        // old and then written to Pref. After that, the old channel stays fixed.
        if (StringUtils.isEmpty(oldChannel)) {
            App.configRemb().setChannel(channel).setOldChannel(channel).save()
            Pref.edit().putString(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ), channel
            ).apply()
        } else {
            App.configRemb().setChannel(channel).setOldChannel(oldChannel ?: channel).save()
        }
        return channel
    }

    private fun getChannelFromPath(sourceFilePath: String?): String {
        if (StringUtils.isEmpty(sourceFilePath)) return ""
        return getChannelFromFile(File(sourceFilePath))
    }

    private fun getChannelFromContext(context: Context): String {
        return getChannelFromPath(getSourceDir(context))
    }

    private fun getChannelFromFile(file: File): String {
        // The fallback reader is used only when readChannel returns null. An empty string from
        // readChannel is returned as it is.
        var channel: String? = ApkChannelParser.readChannel(file)
        if (channel == null) {
            channel = ApkChannelParser.readChannelFallback(file)
        }
        return channel ?: ""
    }
}
