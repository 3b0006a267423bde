/*
 * Runs the startup sequence from attach to navigation as a chain of callbacks: an optional
 * permission prompt, a device ID fetch, a lock check, local setup, an access key request when none
 * is stored, a remote config load, and then either the splash screen or a delayed move to login or
 * the main game. Each step starts the next one from its callback, so no step runs before the
 * previous one has reported back. Network results go to observers built on the inherited
 * disposables. Persistent state is read from and written to Pref, App.user() and App.configRemb().
 */
package com.cydenex.firtree.about_cocos.pager.initialize

import app.ads.AdSdkInit
import android.os.Handler
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.EnvHelper
import com.android.base.helper.EventReporter
import com.android.base.helper.Pref
import com.android.base.net.exception.ApiException
import com.cydenex.firtree.application.App
import com.cydenex.firtree.check.InitCheck
import com.cydenex.firtree.check.LockPolicy
import com.cydenex.firtree.component.service.InitializeService
import com.cydenex.firtree.remote.base.BaseObserver
import com.cydenex.firtree.remote.loader.ServerDataLoader
import com.cydenex.firtree.remote.loader.VmConfLoader
import com.cydenex.firtree.remote.model.VmAccessKey
import com.cydenex.firtree.remote.model.VmConf
import app.common.ConfigGate
import app.common.LocationManager
import channel.AppChannel
import identity.DeviceIdProvider
import app.startup.AppInitializer
import util.StringUtils
import app.device.CrashReporter
import app.device.RecordingSettings
import app.track.EventTracker

class NormalInitNew : InitPresenter() {

    /**
     * When RecordingSettings is enabled, the chain stops at the view's prompt, and
     * requestPermission restarts it at loadDeviceInfo.
     */
    override fun onAttached() {
        if (RecordingSettings.isEnabled()) {
            view!!.showPermissionHit()
        } else {
            loadDeviceInfo()
        }
    }

    private fun loadDeviceInfo() {
        // The channel is read before the asynchronous fetch so the callback can append it to the
        // logged message, and the fetched ID itself is ignored.
        val channel = AppChannel.getChannel()
        DeviceIdProvider.init()
        DeviceIdProvider.fetch { _ ->
            EventTracker.logMessage(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + channel
            )
            checkLock()
        }
    }

    private fun checkLock() {
        // The callback's argument is ignored, and checkPermission reads the lock result from
        // InitCheck.lockEnabled instead.
        InitCheck.checkLock { _ ->
            EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            checkPermission()
        }
    }

    private fun checkPermission() {
        val isEnabled = InitCheck.lockEnabled
        // LockPolicy turns the lock flag into the go-ahead: true continues init without asking,
        // and false hands control to the view's permission request.
        val isForced = LockPolicy.isForced(isEnabled)
        onPermissionChecked(isForced)
    }

    private fun onPermissionChecked(enabled: Boolean) {
        if (enabled) {
            handleLoginState(false)
        } else {
            view!!.applyForPermission()
        }
    }

    override fun handleLoginState(skipSplash: Boolean) {
        // applyRembSettings is skipped while ConfigGate is enabled, but onCreateInit runs in both
        // cases.
        if (!ConfigGate.isEnabled()) {
            applyRembSettings(skipSplash)
        }
        onCreateInit()
    }

    override fun requestPermission() {
        loadDeviceInfo()
    }

    override fun navigateNext() {
        LocationManager.clearCallbacks()
    }

    private fun onCreateInit() {
        AppInitializer.init()
        System.currentTimeMillis()
        // Reads a stored count and saves it plus one, for example 4 becomes 5.
        val launchCount = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), launchCount + 1).apply()
        App.setShowLog(Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false))

        // With the lock off, tracking, location updates and a service start delayed by 3000 ms are
        // launched first, and both branches then continue to fetchAccessKeyOrConfig.
        if (!InitCheck.lockEnabled) {
            EventTracker.logConfig()
            EventTracker.logWarning(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                if (EnvHelper.isEnabled()) StringDecoder.decode(byteArrayOf(), byteArrayOf())
                else StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            // The no-argument Handler binds to the calling thread's Looper, so this line needs one
            // on that thread.
            Handler().postDelayed({ startInitializeService() }, 3000L)
            LocationManager.start()
            fetchAccessKeyOrConfig()
        } else {
            fetchAccessKeyOrConfig()
        }
    }

    private fun fetchAccessKeyOrConfig() {
        // A stored key skips the request and calls fetchConfig(false), so the splash may still
        // show. A newly requested key leads to fetchConfig(true), which always skips the splash.
        if (StringUtils.isEmpty(App.user().accessKey)) {
            fetchAccessKey(0)
        } else {
            fetchConfig(false)
        }
    }

    private fun fetchAccessKey(retryCount: Int) {
        ServerDataLoader.fetchAccessKey()
            .subscribe(object : BaseObserver<VmAccessKey>(disposables) {
                override fun onSuccess(data: VmAccessKey?) {
                    data?.accessKey?.let { App.user().withAccessKey(it).save() }
                    // A response without a key is reported, but init still moves on to the config
                    // load.
                    if (data?.accessKey == null) {
                        reportNmError()
                    }
                    EventReporter.log(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.user().accessKey +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data?.accessKey
                    )
                    fetchConfig(true)
                }

                override fun onFailure(error: ApiException) {
                    // The first failure is retried once before giving up
                    if (retryCount == 0) {
                        fetchAccessKey(1)
                    } else {
                        reportNmError()
                        super.onFailure(error)
                        fetchConfig(true)
                    }
                    // This report runs on every failure, including the one that triggers the
                    // retry. A first failure logs retryCount 0 and calls fetchAccessKey(1), and a
                    // second failure logs 1 and continues with fetchConfig(true).
                    CrashReporter.reportError(
                        Exception(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + retryCount +
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + error.getDisplayMessage()
                        )
                    )
                }
            })
    }

    private fun fetchConfig(skipSplash: Boolean) {
        VmConfLoader.loadVmConf()
            .subscribe(object : BaseObserver<VmConf>(disposables) {
                override fun onFailure(error: ApiException) {
                    // On failure the saved shenHe flag is left as it was, so continueInit reads
                    // the previous value.
                    if (!ConfigGate.isEnabled()) {
                        AdSdkInit.doInit()
                    }
                    continueInit(skipSplash)
                }

                override fun onSuccess(data: VmConf?) {
                    data?.refresh()
                    // checkShenHe's result is logged and saved before continueInit reads it back
                    // through App.configRemb().
                    val shenHe = checkShenHe(data?.shenHe)
                    EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shenHe)
                    App.configRemb().setShenHe(shenHe).save()
                    if (!ConfigGate.isEnabled()) {
                        AdSdkInit.doInit()
                    }
                    continueInit(skipSplash)
                }
            })
    }

    private fun continueInit(skipSplash: Boolean) {
        val launchCount = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
        EventReporter.log(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            skipSplash,
            launchCount,
            VmConf.loadConf().showAd,
            App.configRemb().isShenHe()
        )
        // The splash shows only when all four conditions hold. For example, with showAd 3 a count
        // of 2 gives delayStart(800) and a count of 3 gives the splash.
        if (!skipSplash && !ConfigGate.isEnabled() &&
            launchCount >= VmConf.loadConf().showAd &&
            !App.configRemb().isShenHe()
        ) {
            view!!.showSplash(skipSplash)
        } else {
            delayStart(800L, skipSplash)
        }
        // The increment comes after the decision, so the threshold is compared against the count
        // from before this launch's write.
        Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), launchCount + 1).apply()
        EventTracker.logNamedEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (!ConfigGate.isEnabled()) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    /**
     * The lock covers only the post call, and navigateToNext runs later on the handler's Looper
     * thread.
     */
    @Synchronized
    override fun delayStart(delay: Long, skipSplash: Boolean) {
        Handler().postDelayed({ navigateToNext(skipSplash) }, delay)
    }

    private fun navigateToNext(skipSplash: Boolean) {
        // The main game needs skipSplash false, a non-empty userId and a non-anonymous user, so
        // any path with skipSplash true ends at login.
        if (!skipSplash && !StringUtils.isEmpty(App.user().userId) && !App.isAnonymous()) {
            view!!.goMainGame()
        } else {
            view!!.goLogin(false)
        }
    }

    companion object {
        /**
         * It lives in the companion object and uses the application from BaseApp.instance(), so
         * the delayed runnable needs no presenter state.
         */
        private fun startInitializeService() {
            val app = BaseApp.instance()
            InitializeService.startInitialize(app)
        }
    }
}
