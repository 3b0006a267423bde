/*
 * Reads and writes the channel in App's saved record; getChannel and readChannel return the same
 * value.
 */
package channel

import com.cydenex.firtree.application.App
import device.DeviceInfo

/** The install channel: the one App resolved at start and keeps in its saved device record. */
object AppChannel {
    @JvmStatic
    fun getChannel(): String = readChannel()

    @JvmStatic
    fun readChannel(): String = App.configRemb()?.channel ?: ""

    @JvmStatic
    fun saveChannel(channel: String) {
        // With no record the channel is not saved.
        App.configRemb()?.setChannel(channel)?.toRememberable()
    }

    @JvmStatic
    fun getOaid(): String? = DeviceInfo.getInstance().oaid
}
