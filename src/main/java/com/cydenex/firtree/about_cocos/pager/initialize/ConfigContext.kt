/*
 * Owns the init presenter for a screen and ties it to the given lifecycle. The constructor
 * registers it as an observer, creates the disposable container and picks the presenter from
 * ConfigGate checks. Callers then attach a view and call initialize, start or navigate, which
 * forward to the presenter. On destroy, location callbacks are cleared and pending subscriptions
 * are disposed.
 */
package com.cydenex.firtree.about_cocos.pager.initialize

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import codec.StringDecoder
import com.android.base.helper.EventReporter
import com.cydenex.firtree.application.App
import app.common.ConfigGate
import app.device.RecordingSettings
import io.reactivex.disposables.CompositeDisposable
import preload.Preloader

class ConfigContext(private val lifecycle: Lifecycle) :
        LifecycleObserver {

    private val initializer: InitPresenter

    /**
     * Created in init and shared with the presenter through attach. It is null after destroy, so a
     * later attach does nothing.
     */
    private var disposables: CompositeDisposable? = null

    fun start(jumpGame: Boolean) {
        initializer.handleLoginState(jumpGame)
    }

    /**
     * Preloader errors are printed and swallowed so the permission request still runs. Turning
     * recording off first makes ChannelInit.onAttached take its start branch later.
     */
    fun initialize() {
        if (!ConfigGate.isPrefixAllowed()) {
            try {
                Preloader.run()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        RecordingSettings.setEnabled(false)
        EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
        initializer.requestPermission()
    }

    fun navigate(delayMillis: Int, jumpGame: Boolean) {
        initializer.delayStart(delayMillis.toLong(), jumpGame)
    }

    /**
     * A null view, or a call after destroy, leaves the presenter unattached.
     */
    fun attach(view: InitView?) {
        if (view == null) {
            return
        }

        if (disposables != null) {
            initializer.attach(view, disposables!!)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destory() {
        initializer.navigateNext()
        disposables?.clear()
        disposables = null
        EventReporter.log(logTag, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    companion object {

        /**
         * JvmField exposes this as a plain static field to Java callers.
         */
        @JvmField
        val logTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * The container is created here so attach can pass it on. Gates are checked in order and the
     * first match wins: prefix gives OppoInit, then path, host, contains or suffix give
     * ChannelInit, and none gives NormalInitNew.
     */
    init {
        lifecycle.addObserver(this)
        disposables = CompositeDisposable()
        EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().dump())
        initializer = if (ConfigGate.isPrefixAllowed()) {
            OppoInit()
        } else if (ConfigGate.isPathAllowed()) {
            ChannelInit()
        } else if (ConfigGate.isHostAllowed()) {
            ChannelInit()
        } else if (ConfigGate.isContainsAllowed()) {
            ChannelInit()
        } else if (ConfigGate.isSuffixAllowed()) {
            ChannelInit()
        } else {
            NormalInitNew()
        }
    }
}
