/*
 * Runs a WeChat sign-in. The subclass starts auth, onResp receives the code, and requestAccessKey
 * exchanges it through LoginRepository; on success a stored bind code may be bound before the view
 * opens the main screen. attach must run first: it sets the view, disposables and repository that
 * every later step reads through nullable fields, and it registers the presenter with
 * WXEntryActivity so onResp gets called. unregister undoes that registration. Two flags gate the
 * flow: loading marks an attempt the user started, requesting marks an access-key call in flight,
 * and resetState clears both and hides the indicator. Failures go to the companion ErrorReporter.
 */
package com.cydenex.firtree.about_cocos.pager.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.BindCodeHelper
import com.android.base.helper.EventReporter
import com.android.base.helper.ToastUtil
import com.android.base.helper.WechatChecker
import com.coohua.adsdkgroup.hit.MidErType
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.cydenex.firtree.R
import com.cydenex.firtree.application.App
import com.cydenex.firtree.remote.base.BaseObserver
import com.cydenex.firtree.remote.loader.ServerDataLoader
import com.cydenex.firtree.remote.model.VmUserInfo
import com.xy.wechat.wxapi.WXEntryActivity
import device.DeviceInfo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import app.startup.AppInitializer
import stats.HitReporter
import util.StringUtils
import wechat.Constants

abstract class LoginPresenter : IWXAPIEventHandler {

    protected var view: LoginView? = null
    private var repository: LoginRepository? = null

    /**
     * Subclasses set this to ignore repeat attempts. resetState, cancelLoading, or finding WeChat
     * unavailable clears it.
     */
    protected var loading = false
    /**
     * True from requestAccessKey until resetState. It blocks a second exchange and stops
     * cancelLoading from hiding the indicator while a request is running.
     */
    private var requesting = false

    /**
     * Bind code read one second after attach. It stays null until then, or if the read throws.
     */
    private var phoneNumber: String? = null

    private var disposables: CompositeDisposable? = null

    fun attach(view: LoginView, disposables: CompositeDisposable, repository: LoginRepository) {
        this.view = view
        this.disposables = disposables
        this.repository = repository

        // This registration routes WeChat responses to onResp, and unregister removes it.
        WXEntryActivity.add(this)
        loadPhoneNumber()
        initView()
    }

    abstract fun autoLogin()

    protected abstract fun initView()

    /**
     * The indicator is hidden only when no access-key request is in flight, so a running exchange
     * keeps showing progress.
     */
    fun cancelLoading() {
        loading = false
        if (!requesting) {
            view?.hideLoading()
        }
    }

    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    protected abstract fun loginWithWechatCode(wxCode: String?)

    abstract fun skipToMain()

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            when (resp.errCode) {
                // Only an OK response whose state equals Constants.state goes on to login. Any
                // other OK response leaves loading and requesting untouched.
                BaseResp.ErrCode.ERR_OK -> if (resp.state == Constants.state) {
                    ToastUtil.show(BaseApp.instance().getString(R.string.wechat_login_success))
                    loginWithWechatCode(resp.code)
                }
                // Cancel and every other error code both clear the flags, so the user can try
                // again.
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    resetState()
                    ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                else -> {
                    resetState()
                    ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            }
        }
    }

    open fun unregister() {
        WXEntryActivity.remove(this)
    }

    fun requestAccessKey(wxCode: String?) {
        if (requesting) return
        requesting = true
        // The callback gets true only when AccessKeyObserver received a non-empty access key.
        // False covers a null body, an empty key and an API failure.
        repository?.fetchAccessKey(wxCode) { isNewUser ->
            if (isNewUser == true) {
                onLoginSuccess(wxCode)
            } else {
                onLoginFailure(wxCode)
            }
        }
    }

    // Reads the bind code one second after attaching
    @SuppressLint("CheckResult")
    private fun loadPhoneNumber() {
        // getPhoneNumber does not use the emitted value. The delay only postpones the read.
        Observable.just(1).delay(1000, TimeUnit.MILLISECONDS).subscribe { next -> getPhoneNumber(next) }
    }

    /**
     * Any exception from the read is swallowed and phoneNumber keeps its old value. A non-empty
     * code also triggers loadRemoteConfig.
     */
    private fun getPhoneNumber(next: Int?) {
        try {
            val phoneNumber = BindCodeHelper.read()
            EventReporter.log(LOG_TAG, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + phoneNumber)
            if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber)) {
                repository?.loadRemoteConfig()
            }
            this.phoneNumber = phoneNumber
        } catch (e: Exception) {
            // ignore
        }

    }

    private fun onLoginSuccess(wxCode: String?) {
        // Example: if login finishes before the one-second read, phoneNumber is still null, phone
        // becomes "", and the user goes straight to main without binding.
        val phone = if (phoneNumber != null) phoneNumber else ""
        if (StringUtils.isNotEmpty(phone)) {
            EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + phone)
            checkBindMaster(phone!!)
        } else {
            resetState()
            view?.goMain()
        }
        // This runs on both branches, so user details are fetched even while a bind request is
        // still pending.
        loadUserInfo()
    }

    private fun loadUserInfo() {
        val loader = ServerDataLoader.getUserInfo()
        loader.subscribe(UserInfoSubscriber(disposables))
    }

    private fun onLoginFailure(wxCode: String?) {
        // The report carries the stored user's fields. The exchanged code goes only into the log
        // line.
        ErrorReporter.reportUserError(wxCode, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        resetState()
    }

    private fun checkBindMaster(phone: String) {
        // Whatever the result, the flags reset and main opens. The bind code is cleared only on
        // true, and BindMasterObserver sends true for any response without an ApiException.
        repository?.bindMaster(phone) { result ->
            resetState()
            view?.goMain()
            if (result == true) {
                BindCodeHelper.reset()
            }
        }
    }

    private fun resetState() {
        view?.hideLoading()
        loading = false
        requesting = false
    }

    /**
     * When WeChat is missing, the loading view was never shown, so only the flag is cleared.
     */
    protected open fun onClickToWechatLogin() {
        if (WechatChecker.isAvailable()) {
            view?.showLoading()
            Constants.getInstance().sendAuth()
        } else {
            ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            loading = false
        }
    }

    /**
     * Copies mobile, photo, nickname, creation time and the restriction flag into the stored user
     * and keeps its current access key. Nothing is written if the response or the stored key is
     * null.
     */
    class UserInfoSubscriber(disposables: CompositeDisposable?) : BaseObserver<VmUserInfo>(disposables) {

        override fun onSuccess(vmUserInfo: VmUserInfo?) {
            if (vmUserInfo != null) {
                val key = App.user().accessKey
                if (key != null) App.user().setUserInfo(key, vmUserInfo.mobile, vmUserInfo.photoUrl, vmUserInfo.nickName, vmUserInfo.createTime, vmUserInfo.isRestricted)
            }
        }
    }

    /**
     * A named companion, so subclasses call reportError directly. Each report first runs
     * initSensorsData, then sends an NmError hit with the device IMEI, OS release and channel.
     */
    companion object  ErrorReporter {

        @JvmField
        val LOG_TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Sends no user fields: the access key, user id and code slots are empty strings, and the
         * code is appended to the last field.
         */
        fun reportError(wxCode: String?) {
            EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + wxCode)
            val imei = DeviceInfo.getInstance().getImei()
            AppInitializer.initSensorsData()
            HitReporter.report(BaseApp.instance(), MidErType.NmError, imei, "", "", "", StringDecoder.decode(byteArrayOf(), byteArrayOf()), Build.VERSION.RELEASE, App.configRemb().channel, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + wxCode)
        }

        /**
         * Fills the user slots from App.user() and appends msg, not the code, to the last field.
         * The code reaches only the event log.
         */
        fun reportUserError(wxCode: String?, msg: String?) {
            val user = App.user()
            EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + wxCode + "   " + msg)
            val imei = DeviceInfo.getInstance().getImei()
            AppInitializer.initSensorsData()
            HitReporter.report(BaseApp.instance(), MidErType.NmError, imei, user.accessKey, user.userId, user.wxCode, StringDecoder.decode(byteArrayOf(), byteArrayOf()), Build.VERSION.RELEASE, App.configRemb().channel, StringDecoder.decode(byteArrayOf(), byteArrayOf()) + msg)
        }
    }
}
