/*
 * Stores one on/off setting in Pref. It reads back as enabled (true) until setEnabled has written
 * a value.
 */
package app.device

import com.android.base.helper.Pref
import codec.StringDecoder

object RecordingSettings {

    @JvmStatic
    fun isEnabled(): Boolean =
        Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)

    fun setEnabled(enable: Boolean) {
        Pref.edit()
            .putBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), enable)
            .apply()
    }

}
