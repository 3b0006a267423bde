package app.device

import com.android.base.helper.Pref
import codec.StringDecoder

object RecordingSettings {

    @JvmStatic
    fun isEnabled(): Boolean =
        Pref.e(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true)

    fun setEnabled(enable: Boolean) {
        Pref.a()
            .putBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), enable)
            .apply()
    }

}
