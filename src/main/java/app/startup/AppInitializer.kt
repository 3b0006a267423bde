/*
 * Runs one-time startup of analytics and other SDKs, and looks up the current process name. init
 * is guarded by a flag, so its sequence runs only once: an event report, analytics startup, user
 * info handed to the tracking client, then the SDK launch. initSensorsData has its own flag, so it
 * can also be called directly without starting the analytics SDK twice. Both flags are plain
 * fields with no locking, so the guards assume calls come from one thread.
 */
package app.startup

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import app.device.UserAgentHolder
import channel.AppChannel
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.EventReporter
import com.android.base.net.NetworkUtil
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.cydenex.firtree.application.App
import com.cydenex.firtree.proxy.PrivacyProxyCall
import device.DeviceInfo
import sdk.SdkLauncher
import tracking.TrackingClient

object AppInitializer {

    /**
     * Set before any of init's work runs, so if a step throws partway through, init will not
     * retry.
     */
    private var sdkInitialized = false
    /**
     * Set only after startWithConfigOptions returns, so if that call throws, a later call tries
     * again.
     */
    private var analyticsInitialized = false

    @JvmStatic
    fun init() {
        if(!sdkInitialized){
            sdkInitialized = true
            EventReporter.report(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Analytics is started before user info reaches the tracking client and before the SDK
            // launch; if initSensorsData already ran, this call does nothing.
            initSensorsData()
            reportUserInfo()
            SdkLauncher.launch(BaseApp.instance(), DeviceInfo.getInstance().getAppId())
        }
    }

    private fun reportUserInfo() {
        try {
            val client = TrackingClient.getInstance()
            val user = App.user
            // A null user gives an empty user id. Any exception from these lookups or from init is
            // printed and swallowed, so startup goes on to the SDK launch.
            client.init(
                if (user != null) user.userId else "",
                App.configRemb().channel,
                App.user().token,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                "" + Build.VERSION.SDK_INT,
                DeviceInfo.getInstance().getDeviceId(),
                AppChannel.getChannel(),
                App.configRemb().getAppVersion(),
                Build.MANUFACTURER,
                UserAgentHolder.getUserAgent(),
                DeviceInfo.getInstance().getOaid(),
                BaseApp.instance()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun initSensorsData() {
        if (!analyticsInitialized) {
            val saConfigOptions = SAConfigOptions(NetworkUtil.getAnalyticsServerUrl())
            saConfigOptions.enableLog(false)
            SensorsDataAPI.startWithConfigOptions(
                BaseApp.instance(),
                saConfigOptions
            )
            analyticsInitialized = true
        }
    }

    /**
     * Matches this process's pid against the running app processes. Returns an empty string when
     * no entry matches or when the lookup throws.
     */
    fun getCurrentProcessName(context: Context): String {
        val pid = Process.myPid()
        val activityManager =
            context.getSystemService(ActivityManager::class.java)

        try {
            val appProcesses = PrivacyProxyCall.Proxy.getRunningAppProcesses(activityManager)
            for (appProcess in appProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        return ""
    }
}
