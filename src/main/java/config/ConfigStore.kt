/*
 * The device and build values are fetched afresh from DeviceInfo on every read and are not stored.
 * Only macAddress is stored, and initialize sets it to empty.
 */
package config

import android.content.Context
import android.net.wifi.WifiManager
import com.android.base.helper.EventReporter
import device.DeviceInfo

/** The device fingerprint the start-up records: build and device ids, read once [initialize] has run. */
object ConfigStore {
    @JvmStatic val appId: String get() = DeviceInfo.getInstance().appId
    @JvmStatic val versionName: String get() = DeviceInfo.getInstance().versionName
    @JvmStatic val versionCode: Int get() = DeviceInfo.getInstance().versionCode()
    @JvmStatic val deviceId: String get() = DeviceInfo.getInstance().deviceId
    @JvmStatic val androidId: String get() = DeviceInfo.getInstance().androidId

    /** Apps get no hardware MAC address from the system since Android 6. */
    @JvmStatic var macAddress: String = ""
        private set

    @JvmStatic
    fun setLogEnabled(context: Context, enabled: Boolean) {
        EventReporter.setDebug(enabled)
    }

    @JvmStatic
    fun initialize(context: Context) {
        macAddress = ""
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getSsid(context: Context): String {
        // Returns the SSID as the system gives it, usually wrapped in double quotes, or empty when
        // there is no Wi-Fi service or no connection info.
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        return wifi?.connectionInfo?.ssid ?: ""
    }
}
