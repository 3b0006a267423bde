/*
 * Runs the startup chain from attach to navigation: an optional permission prompt, a device ID
 * fetch, a lock check, local setup, an access key request when none is stored, a remote config
 * load, and then the splash screen or a delayed move to login or the main game. Each step starts
 * the next from its callback. Delayed work goes through one handler on the main Looper, which
 * navigateNext clears. State persists in Pref, App.user() and App.configRemb().
 */
package com.cydenex.firtree.about_cocos.pager.initialize

import app.ads.AdSdkInit
import android.os.Handler
import android.os.Looper
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.EnvHelper
import com.android.base.helper.EventReporter
import com.android.base.helper.Pref
import com.android.base.net.exception.ApiException
import com.cydenex.firtree.application.App
import com.cydenex.firtree.check.InitCheck
import com.cydenex.firtree.component.service.InitializeService
import com.cydenex.firtree.remote.base.BaseObserver
import com.cydenex.firtree.remote.loader.ServerDataLoader
import com.cydenex.firtree.remote.loader.VmConfLoader
import com.cydenex.firtree.remote.model.VmAccessKey
import com.cydenex.firtree.remote.model.VmConf
import app.common.ConfigGate
import app.common.LocationManager
import identity.DeviceIdProvider
import app.startup.AppInitializer
import util.StringUtils
import app.device.CrashReporter
import app.device.RecordingSettings
import app.track.EventTracker

class OppoInit : InitPresenter() {

    /**
     * Bound to the main Looper, so delayed runnables run on the UI thread whatever thread posts
     * them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onAttached() {
        if (RecordingSettings.isEnabled()) {
            view!!.showPermissionHit()
        } else {
            loadDeviceInfo()
        }
    }

    private fun loadDeviceInfo() {
        // The fetched ID is appended to the logged message, and the lock check starts only after
        // the fetch returns.
        DeviceIdProvider.fetch { deviceId ->
            EventTracker.logMessage(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + deviceId
            )
            InitCheck.checkLock { enabled ->
                EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // A true result continues init directly. A false result goes through
                // checkPermission, which reads InitCheck.lockEnabled again and asks the view for
                // permission when that is false.
                if (enabled) {
                    handleLoginState(false)
                } else {
                    checkPermissionCallback(enabled)
                }
            }
        }
    }

    private fun checkPermission() {
        if (InitCheck.lockEnabled) {
            handleLoginState(false)
        } else {
            // With no view attached nothing happens, and the chain waits for requestPermission.
            view?.applyForPermission()
        }
    }

    override fun requestPermission() {
        loadDeviceInfo()
    }

    private fun checkPermissionCallback(skipSplash: Boolean) {
        checkPermission()
    }

    override fun handleLoginState(skipSplash: Boolean) {
        // applyRembSettings is skipped while ConfigGate is enabled, and onCreateInit runs in both
        // cases.
        if (!ConfigGate.isEnabled()) {
            applyRembSettings(skipSplash)
        }
        onCreateInit()
    }

    private fun onCreateInit() {
        AppInitializer.init()
        System.currentTimeMillis()
        // Reads a stored count and saves it plus one, for example 2 becomes 3.
        val launchCount = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), launchCount + 1).apply()
        App.setShowLog(Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false))

        // Tracking, location updates and the service start delayed by 3000 ms happen only with the
        // lock off, and fetchAccessKeyOrConfig runs in both cases.
        if (!InitCheck.lockEnabled) {
            EventTracker.logConfig()
            EventTracker.logWarning(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                if (EnvHelper.isEnabled()) StringDecoder.decode(byteArrayOf(), byteArrayOf())
                else StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            mainHandler.postDelayed({ startInitializeService() }, 3000L)
            LocationManager.start()
        }
        fetchAccessKeyOrConfig()
    }

    private fun fetchAccessKeyOrConfig() {
        // A stored key calls fetchConfig(false), which allows the splash, while a fetched key
        // passes true, which skips it.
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
                    // A response without a key is reported, and init still continues to the config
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
                    // Every failure is reported with its retryCount. A failure at 0 retries with
                    // 1, and a failure at 1 falls back to fetchConfig(true).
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
                override fun onSuccess(data: VmConf?) {
                    data?.refresh()
                    // checkShenHe's result is saved before continueInit reads it through
                    // App.configRemb(). On failure the saved value is left as it was.
                    val shenHe = checkShenHe(data?.shenHe)
                    EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shenHe)
                    App.configRemb().setShenHe(shenHe).save()
                    if (!ConfigGate.isEnabled()) {
                        AdSdkInit.doInit()
                    }
                    continueInit(skipSplash)
                }

                override fun onFailure(error: ApiException) {
                    if (!ConfigGate.isEnabled()) {
                        AdSdkInit.doInit()
                    }
                    continueInit(skipSplash)
                }
            })
    }

    private fun continueInit(skipSplash: Boolean) {
        val launchCount = Pref.getInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0)
        // Any one of these conditions means delayStart instead of the splash. For example, with
        // showAd 3 a count of 2 delays 800 ms and a count of 3 with the other conditions false
        // shows the splash.
        if (skipSplash || ConfigGate.isEnabled() || launchCount < VmConf.loadConf().showAd || App.configRemb().isShenHe()) {
            delayStart(800, skipSplash)
        } else {
            view!!.showSplash(skipSplash)
        }
        // The count is written after the decision, so the comparison above used the value from
        // before this write.
        Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), launchCount + 1).apply()
        EventTracker.logNamedEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        if (!ConfigGate.isEnabled()) {
            (BaseApp.instance() as com.cydenex.firtree.application.App).startMainServices()
        }
    }

    @Synchronized
    override fun delayStart(delay: Long, skipSplash: Boolean) {
        // Posting on mainHandler lets navigateNext cancel the move before it runs.
        mainHandler.postDelayed(Runnable { navigateToNext(skipSplash) }, delay)
    }

    override fun navigateNext() {
        LocationManager.clearCallbacks()
        // Passing null removes every pending post on this handler, including a queued
        // navigateToNext and the delayed service start.
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun navigateToNext(skipSplash: Boolean) {
        // Login is chosen on skipSplash, an empty userId or an anonymous user, and otherwise the
        // main game opens.
        if (skipSplash || StringUtils.isEmpty(App.user().userId) || App.isAnonymous()) {
            view!!.goLogin(false)
        } else {
            view!!.goMainGame()
        }
    }

    companion object {
        /**
         * Uses the application from BaseApp.instance(), so the delayed call needs no presenter
         * state.
         */
        private fun startInitializeService() {
            val app = BaseApp.instance()
            InitializeService.startInitialize(app)
        }
    }
}
