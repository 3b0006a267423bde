/*
 * Runs the startup sequence for one presenter. Permission and lock checks lead into app
 * initialization. Next comes an access-key fetch when the stored user has none, then the remote VM
 * config load, and last a choice between a short delayed navigation and the splash screen. Each
 * network step moves on to the next after success or after its last failure, so startup does not
 * stall on the server. Subscriptions go into the inherited disposables so the owner can cancel
 * them, and all delayed work is posted to the main looper.
 */
package com.cydenex.firtree.about_cocos.pager.initialize

import app.ads.AdSdkInit
import android.os.Handler
import android.os.Looper
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.EventReporter
import com.android.base.helper.NetHelper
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
import app.device.CrashReporter
import app.device.RecordingSettings
import preload.Preloader
import app.startup.AppInitializer
import app.track.EventTracker
import util.StringUtils

/**
 * ConfigContext picks this presenter when the path, host, contains or suffix gate passes.
 */
class ChannelInit : InitPresenter() {

    /**
     * Shared start for requestPermission and for onAttached when recording is off. The lock check
     * runs last, and its true flag reaches handleLoginState only when the lock is forced.
     */
    private fun checkPermissions() {
        Preloader.run()
        applyRembSettings(false)
        managerHint(true)
    }

    private fun initApp() {
        AppInitializer.init()
        System.currentTimeMillis()
        // Counts initApp runs in a stored int by reading it and writing it back plus one.
        val showLog = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), showLog + 1).apply()
        App.setShowLog(Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false))
        // While consent is pending, tracking, preloading, the background service and location are
        // skipped, but loadForUser below still runs.
        if (!ConfigGate.isConsentPending()) {
            EventTracker.logConfig()
            EventTracker.logWarning(StringDecoder.decode(byteArrayOf(), byteArrayOf()), if (NetHelper.isConnected()) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            Preloader.run()
            val handler = Handler(Looper.getMainLooper())
            // The 3000 ms delay calls a companion function, so the posted task holds no reference
            // to this presenter.
            handler.postDelayed({ startBackgroundService() }, 3000)
            LocationManager.start()
        }
        loadForUser()
    }

    /**
     * time is the attempt index, 0 for the first try and 1 for the retry. For example, a first
     * failure calls loadAccessKey(1). A second failure reports the error and goes on to
     * loadVmConfig(true). So at most two fetches happen, and every failure is sent to
     * CrashReporter.
     */
    private fun loadAccessKey(time: Int) {
        val accessKeyObservable = ServerDataLoader.fetchAccessKey()
        accessKeyObservable.subscribe(object : BaseObserver<VmAccessKey?>(disposables) {
            override fun onSuccess(t: VmAccessKey?) {
                if (t?.accessKey != null) {
                    App.user().withAccessKey(t.accessKey).save()
                }
                // A successful response without a key is reported but still goes on to the config
                // load.
                if (t?.accessKey == null) {
                    reportNmError()
                }

                EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + !StringUtils.isEmpty(App.user().accessKey) + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (t?.accessKey != null))
                // The fresh-key path passes jump true, so launchApp always takes the delayed route
                // and delayStart routes to login unless the lock is on.
                loadVmConfig(true)
            }

            override fun onFailure(e: ApiException) {
                if (time == 0) {
                    loadAccessKey(1)
                } else {
                    reportNmError()
                    super.onFailure(e)
                    loadVmConfig(true)
                }
                CrashReporter.reportError(Exception(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + time + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e.displayMessage))
            }
        })
    }

    /**
     * On success, the config is stored and the debug flag derived from shenHe is saved. On failure
     * nothing is stored, so launchApp reads whatever config was saved before. Both paths init ads
     * when the gate is off and launch.
     */
    private fun loadVmConfig(jumpGame: Boolean) {
        val vmConfObservable = VmConfLoader.loadVmConf()
        vmConfObservable.subscribe(object : BaseObserver<VmConf?>(disposables) {
            override fun onSuccess(t: VmConf?) {
                t?.store()
                val isDebug = isFeatureEnabled(t?.shenHe)
                EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isDebug)
                App.configRemb()
                        .setDebug(isDebug)
                        .save()
                if (!ConfigGate.isEnabled()) {
                    AdSdkInit.doInit()
                }
                launchApp(jumpGame)
            }

            override fun onFailure(e: ApiException) {
                if (!ConfigGate.isEnabled()) {
                    AdSdkInit.doInit()
                }
                launchApp(jumpGame)
            }
        })
    }

    /**
     * A user with no stored key takes the fetch path, which ends with jump true. A stored key
     * skips the fetch and launches with jump false.
     */
    private fun loadForUser() {
        if (StringUtils.isEmpty(App.user().accessKey)) {
            loadAccessKey(0)
        } else {
            loadVmConfig(false)
        }
    }

    override fun requestPermission() {
        checkPermissions()
    }

    /**
     * Asynchronous: the result arrives in the callback. With a null view and no forced lock,
     * nothing further happens.
     */
    private fun managerHint(applyPermission: Boolean) {
        InitCheck.checkLock { locked ->
            if (LockPolicy.isForced(locked)) {
                handleLoginState(applyPermission)
            } else {
                view?.applyForPermission()
            }
        }
    }

    /**
     * Example: counter 0, showAd 2, jump false, gate off, splash not skipped gives 0 < 2, so
     * delayStart(800, false). With counter 2 the check fails and the splash shows. The counter is
     * raised only after the choice, so the first showAd launches skip the splash.
     */
    private fun launchApp(jump: Boolean) {
        val isFirstInstall = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
        EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), jump, isFirstInstall, VmConf.loadConf().showAd,
                App.configRemb().isSplashSkipped())
        if ((jump || ConfigGate.isEnabled()
                        || isFirstInstall < VmConf.loadConf().showAd || App.configRemb().isSplashSkipped())) {
            delayStart(800, jump)
        } else {
            showSplash(jump)
        }
        Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                isFirstInstall + 1).apply()
        EventTracker.logNamedEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (!ConfigGate.isEnabled()) {
            (BaseApp.instance() as App).startMainServices()
        }
    }

    private fun showSplash(jump: Boolean) {
        // Throws if no view is attached.
        view!!.showSplash(jump)
    }

    /**
     * Settings are applied only while the gate is off, and initApp always runs.
     */
    override fun handleLoginState(jump: Boolean) {
        if (!ConfigGate.isEnabled()) {
            applyRembSettings(jump)
        }
        initApp()
    }

    /**
     * With recording enabled, only the permission hint is shown and startup waits.
     */
    override fun onAttached() {
        if (RecordingSettings.isEnabled()) {
            view!!.showPermissionHit()
        } else {
            checkPermissions()
        }
    }

    /**
     * Called from ConfigContext on destroy.
     */
    override fun navigateNext() {
        LocationManager.clearCallbacks()
    }

    /**
     * The route is decided when the post runs, not when it is scheduled. An enabled lock wins
     * first, then jump, an empty userId or an anonymous user send to login, and otherwise to the
     * main game. A detached view makes it a no-op.
     */
    @Synchronized
    override fun delayStart(delayMillis: Long, jumpGame: Boolean) {
        Handler(Looper.getMainLooper()).postDelayed({
            if (InitCheck.lockEnabled) {
                view?.goPlant()
            } else if (jumpGame || StringUtils.isEmpty(App.user().userId) || App.isAnonymous()) {
                view?.goLogin(false)
            } else {
                view?.goMainGame()
            }
        }, delayMillis)
    }

    companion object {

        private fun startBackgroundService() {
            // Uses the application instance, so no screen context is held.
            val context = BaseApp.instance()
            InitializeService.startInitialize(context)
        }
    }
}
