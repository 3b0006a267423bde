/*
 * Holds the server base URL set at start and reports the network type. Every URL getter, including
 * getEnv and getAnalyticsServerUrl, returns the same stored value. That value is empty until
 * setBaseUrl runs.
 */
package com.android.base.net

import android.content.Context
import android.net.ConnectivityManager
import com.android.base.application.BaseApp
import device.DeviceInfo

/** The server's base URL (set by App at start from the saved environment) and the network state. */
object NetworkUtil {
    private var baseUrl: String = ""

    @JvmStatic
    fun setBaseUrl(url: String) {
        // Adds the trailing slash Retrofit needs: "api/v1" becomes "api/v1/", and an empty string
        // stays empty.
        baseUrl = if (url.isEmpty() || url.endsWith("/")) url else "$url/"
    }

    @JvmStatic fun primaryUrl(): String = baseUrl
    @JvmStatic fun secondaryUrl(): String = baseUrl
    @JvmStatic fun tertiaryUrl(): String = baseUrl

    /** The environment in use: the base URL saved by the environment switch, which App reads at start. */
    @JvmStatic fun getEnv(): String = baseUrl

    @JvmStatic fun getAnalyticsServerUrl(): String = baseUrl

    @JvmStatic fun deviceId(): String? = DeviceInfo.getInstance().deviceId

    /** "wifi", "mobile" or "none". */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getNetworkType(): String {
        val cm = BaseApp.instance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = cm?.activeNetworkInfo
        return when {
            // No active network, or one that is not connected, gives "none". Any connected type
            // other than Wi-Fi, such as Ethernet, counts as "mobile".
            info == null || !info.isConnected -> "none"
            info.type == ConnectivityManager.TYPE_WIFI -> "wifi"
            else -> "mobile"
        }
    }
}
