/*
 * Decides whether app windows block screenshots and screen recording, using limits fetched from a
 * server and the time since a stored start mark. fetchLimit sends identifiers to LimitApi, and on
 * success LimitResultHandler overwrites the in-memory flags and usage time that isLimited and
 * applyFlagSecure read. Until a fetch succeeds, the defaults (enabled, 3600 seconds, hit flag
 * false) mean nothing is limited. The start mark persists in SharedPreferences, while the fetched
 * values last only for the process.
 */
package app.device

import android.app.Activity
import android.os.SystemClock
import android.view.WindowManager
import com.android.base.application.BaseApp
import com.coohua.adsdkgroup.mid.rsp.LimitResult
import com.cydenex.firtree.application.App
import channel.AppChannel
import device.DeviceInfo
import config.ConfigStore
import k1.LimitApi
import m1.ResultCallback
import codec.StringDecoder

object ScreenRecordLimiter {

    private val prefs = BaseApp.instance().getSharedPreferences(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
    private var screenRecordEnabled = true
    /**
     * Allowed seconds since the start mark. Zero or less limits at once, and Int.MAX_VALUE or more
     * never limits.
     */
    private var usageTime = 3600L
    private var hitPvFlag = false

    fun isLimited(): Boolean {
        if (usageTime <= 0) return true
        // Both conditions must hold. With usageTime 3600 and 3700 elapsed seconds, a true
        // hitPvFlag gives limited, and a false one does not.
        return if (usageTime < Int.MAX_VALUE) {
            elapsedSeconds() > usageTime && hitPvFlag
        } else {
            false
        }
    }

    fun fetchLimit(callback: LimitCallback?) {
        val application = BaseApp.instance()
        val deviceId = DeviceInfo.getInstance().deviceId.toString()
        val userId = App.userId()
        val popType = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val version = App.configRemb().version
        val channel = AppChannel.getChannel()
        // channelName and appName both carry ConfigStore.appId.
        val channelName = ConfigStore.appId
        val appName = ConfigStore.appId
        val cafeId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        LimitApi.fetch(
            application,
            deviceId,
            userId,
            popType,
            version,
            channel,
            channelName,
            appName,
            cafeId,
            LimitResultHandler(callback)
        )
    }

    fun elapsedSeconds(): Long {
        val now = SystemClock.elapsedRealtime()
        // Without a saved start the base is 0, so the result is the seconds since boot, because
        // elapsedRealtime counts from boot.
        val start = prefs.getLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
        return (now - start) / 1000
    }

    fun isScreenRecordEnabled(): Boolean = screenRecordEnabled

    /**
     * Reads the persisted flag, not the in-memory hitPvFlag set from the server result.
     */
    fun getHitPvFlag(): Boolean = prefs.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)

    fun saveStartTime(time: Long) {
        // Only the first start time is kept: a later call writes only while the stored value is
        // missing (read as -1) or not positive.
        if (prefs.getLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), -1) <= 0) {
            prefs.edit().putLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), time).apply()
        }
    }

    fun setScreenRecordEnabled(enabled: Boolean) {
        screenRecordEnabled = enabled
    }

    fun setHitPvFlag(hit: Boolean) {
        hitPvFlag = hit
    }

    fun markShown() {
        prefs.edit().putBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true).apply()
    }

    fun setUsageTime(time: Long) {
        usageTime = time
    }

    fun applyFlagSecure(activity: Activity) {
        // FLAG_SECURE hides the window from screenshots and recordings. It stays on only while
        // checking is enabled and the usage limit has not been reached. Call this after fetchLimit
        // so the window reflects the server values.
        if (screenRecordEnabled && !isLimited()) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    private class LimitResultHandler(private val callback: LimitCallback?) : ResultCallback<LimitResult> {
        override fun onSuccess(result: LimitResult) {
            setScreenRecordEnabled(result.enabledScreenRecordCheck)
            setUsageTime(result.screenRecordingUsageTime.toLong())
            setHitPvFlag(result.hitPvFlag)
            callback?.onSuccess()
        }

        /**
         * On failure the fields keep their previous values, and the callback gets the persisted
         * flag.
         */
        override fun onFailed(msg: String?) {
            callback?.onResult(getHitPvFlag())
        }
    }
}
