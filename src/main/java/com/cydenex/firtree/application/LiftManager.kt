/*
 * Decides whether to show a hot-start splash when the app comes back from the background. Activity
 * callbacks keep the current and last activity. Process events drive a timer: ON_PAUSE clears
 * isReady and, when ConfigGate is off and the configured hotTime is positive, posts readyTask to
 * set isReady after hotTime seconds. ON_START checks isReady against the current activity and
 * cancels any pending task, so the splash needs a long enough stay in the background. The class
 * also logs each event and keeps the App foreground flag and the foreground time.
 */
package com.cydenex.firtree.application

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import codec.StringDecoder
import com.android.base.helper.EventReporter
import com.cydenex.firtree.about_cocos.pager.SplashActivity
import com.cydenex.firtree.controller.ad.SplashHotActivity
import com.cydenex.firtree.remote.model.VmConf
import app.common.ConfigGate
import java.lang.ref.WeakReference
import app.track.EventTracker

/**
 * Construction registers the instance for both activity callbacks and process lifecycle events, so
 * creating it is enough to start tracking.
 */
class LiftManager(private val app: App) : LifecycleObserver, Application.ActivityLifecycleCallbacks {

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode(
  byteArrayOf(),
  byteArrayOf()
 ) // 事件上报标记
    }

    private var startTime: Long = 0
    private var handler: Handler? = null
    /**
     * Runs only through the handler posted in onPause. It only sets the flag, which the next
     * onPause clears again.
     */
    private val readyTask = Runnable {
        isReady = true
    }

    /**
     * 标记是否准备好开启热启动页标记
     */
    private var isReady = false

    init {
        app.registerActivityLifecycleCallbacks(this)
        // 生命周期通知.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }


    private var currentActivity: Activity? = null
    fun currentActivity(): Activity? = currentActivity

    /**
     * 是否展示热启动页面
     *
     * @return true: 展示 false: 不展示
     */
    private fun shouldShowSplash(): Boolean {
        // True only when there is a current activity, it is not a SplashActivity, the background
        // timer has fired, and the remembered config does not turn hot splash off.
        return ((currentActivity == null || currentActivity !is SplashActivity)
                && currentActivity != null && isReady && !App.configRemb().isHotSplashOff())
    }

    /**
     * 检测是否展示热启动页面
     */
    private fun checkHotSplash() {
        val cold: Boolean = shouldShowSplash()
        EventReporter.log(
            TAG,
            StringDecoder.decode(
              byteArrayOf(),
              byteArrayOf()
             ) + cold
        )
        if (cold) {
            // Launches from whichever activity was current when the process came back to the
            // foreground.
            SplashHotActivity.start(currentActivity)
        }
    }

    // WeakReference 会在gc的时候被回收
    private var lastActivityRef: WeakReference<Activity>? = null
    val lastActivity: Activity?
        get() = lastActivityRef?.get()

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        EventReporter.log(
            TAG,
            StringDecoder.decode(
              byteArrayOf(),
              byteArrayOf()
             ) + activity.localClassName
        )
        lastActivityRef = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
        lastActivityRef = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
        lastActivityRef = WeakReference(activity)
        EventReporter.log(TAG,
                StringDecoder.decode(
                  byteArrayOf(),
                  byteArrayOf()
                 ) + activity.localClassName)
    }

    override fun onActivityPaused(activity: Activity) {
        EventReporter.log(TAG,
                StringDecoder.decode(
                  byteArrayOf(),
                  byteArrayOf()
                 ) + activity.localClassName)
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears only when the destroyed activity is the one held, so destroying an older activity
        // after a newer one started leaves the newer one in place.
        if (currentActivity === activity) currentActivity = null
        EventReporter.log(TAG,
                StringDecoder.decode(
                  byteArrayOf(),
                  byteArrayOf()
                 ) + activity.localClassName)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        EventReporter.log(
            TAG,
            StringDecoder.decode(
              byteArrayOf(),
              byteArrayOf()
             )
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        EventReporter.log(
            TAG,
            StringDecoder.decode(
              byteArrayOf(),
              byteArrayOf()
             )
        )

        // Start of the foreground span that onPause measures.
        startTime = System.currentTimeMillis()

        // 检测热启动页面
        checkHotSplash()
        // 移除退后台标记
        if (handler != null) {
            // This runs after checkHotSplash, so a timer that already fired has been counted. One
            // still pending is cancelled, and the next background stay starts from zero.
            handler!!.removeCallbacks(readyTask)
            handler = null
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        EventReporter.log(
            TAG,
            StringDecoder.decode(
              byteArrayOf(),
              byteArrayOf()
             )
        )
        // 激活到前台(app)
        App.isAppForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // 失效热启动页
        isReady = false

        EventReporter.log(
            TAG,
            StringDecoder.decode(
              byteArrayOf(),
              byteArrayOf()
             )
        )

        val end = System.currentTimeMillis()
        // The span is in milliseconds since the last ON_START; for example, a start at 10000 and a
        // pause at 70000 give 60000.
        EventTracker.logTimings(startTime, end, end - startTime)

        // While ConfigGate is enabled no timer is posted, so isReady stays false and no hot splash
        // can show.
        if (!ConfigGate.isEnabled()) {
            val vmConf: VmConf = VmConf.loadConf()
            val hotTime = vmConf.hotTime
            EventReporter.log(
                TAG,
                StringDecoder.decode(
                  byteArrayOf(),
                  byteArrayOf()
                 ) + hotTime
            )
            // A hotTime of zero or less posts nothing, which also keeps the splash off after this
            // pause.
            if (hotTime > 0) {
                // 设置新的任务
                handler = Handler()
                // hotTime counts seconds. With 30 the task fires after 30000 ms, so coming back
                // after 10 seconds shows no splash and coming back after 40 seconds does.
                handler!!.postDelayed(readyTask, (1000 * hotTime).toLong())
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        EventReporter.log(
            TAG,
            StringDecoder.decode(
              byteArrayOf(),
              byteArrayOf()
             )
        )
        // Cleared on ON_STOP, not ON_PAUSE, so the flag stays true between those two events.
        App.isAppForeground = false
    }
}
