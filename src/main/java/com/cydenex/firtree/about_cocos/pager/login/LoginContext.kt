/*
 * Connects the login screen to a WeChat login presenter and ties their resources to the activity's
 * lifecycle. It makes one CompositeDisposable and shares it with both LoginRepository and the
 * presenter, so clearing it on destroy drops their pending subscriptions. The activity calls
 * bindView once, then forwards taps and activity results here.
 */
package com.cydenex.firtree.about_cocos.pager.login

import app.ads.AdSdkInit
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.EventReporter
import com.android.base.helper.ToastUtil
import com.cydenex.firtree.R
import app.common.ConfigGate
import io.reactivex.disposables.CompositeDisposable
import app.startup.AppInitializer

class LoginContext(private val lifecycle: Lifecycle) : LifecycleObserver {

    private val disposableHolder: LoginRepository
    private var disposables: CompositeDisposable? = null
    private var presenter: LoginPresenter

    init {
        // Registering here makes resume and destory run automatically on lifecycle events.
        lifecycle.addObserver(this)
        val disposables = CompositeDisposable()
        this.disposables = disposables
        this.disposableHolder = LoginRepository(disposables)
        this.presenter = WechatLoginPresenter()
    }

    fun login() {
        ToastUtil.show(BaseApp.instance().getString(R.string.log_in_to_account_number))
        // The SDKs are set up just before auto-login, and only when the config gate allows it.
        if (ConfigGate.isEnabled()) {
            AppInitializer.init()
            AdSdkInit.doInit()
        }
        presenter.autoLogin()
    }

    fun onAgreeRequired() {
        presenter.skipToMain()
    }

    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    fun bindView(view: LoginView) {
        // After destroy the disposables are null, so a later bind does nothing.
        disposables?.let {
            presenter.attach(view, it, disposableHolder)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destory() {
        // The field is nulled after clearing, so bindView cannot attach anything to a torn-down
        // container.
        disposables!!.clear()
        disposables = null
        presenter.unregister()
        EventReporter.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        // Runs on every resume, so a loading state left by an external login screen is dismissed
        // on return.
        presenter.cancelLoading()
        EventReporter.log(TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    companion object {
        @JvmField
        val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
