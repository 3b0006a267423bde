/*
 * Wraps the login network calls. Each one subscribes an observer tied to the shared
 * CompositeDisposable and answers through a ResultCallback of Boolean. fetchAccessKey exchanges a
 * WeChat code for an access key and saves it on the stored user. bindMaster submits a bind code
 * and records the returned amount in prefs. loadRemoteConfig fires a record request and discards
 * its result.
 */
package com.cydenex.firtree.about_cocos.pager.login

import app.ads.EventReporter
import app.ads.AdSdkInit
import android.text.TextUtils
import codec.StringDecoder
import com.android.base.helper.Pref
import com.android.base.helper.ToastUtil
import com.android.base.net.exception.ApiException
import com.tencent.bugly.crashreport.CrashReport
import com.cydenex.firtree.R
import com.cydenex.firtree.application.App
import com.cydenex.firtree.remote.base.BaseObserver
import com.cydenex.firtree.remote.base.EmptyObserver
import com.cydenex.firtree.remote.loader.FriendBindLoader
import com.cydenex.firtree.remote.loader.RecordLoader
import com.cydenex.firtree.remote.loader.ServerDataLoader
import com.cydenex.firtree.remote.model.VmAccessKey
import com.cydenex.firtree.remote.model.VmBindMaster
import app.common.EventBusHelper
import io.reactivex.disposables.CompositeDisposable
import callback.ResultCallback

class LoginRepository(private val disposables: CompositeDisposable) {

    fun fetchAccessKey(wxCode: String?, callback: ResultCallback<Boolean>) {
        val loader = ServerDataLoader.getAccessKey(wxCode)
        loader.subscribe(AccessKeyObserver(callback, wxCode, disposables))
    }

    fun bindMaster(phone: String?, callback: ResultCallback<Boolean>) {
        val loader = FriendBindLoader.boundFriend(phone)
        loader.subscribe(BindMasterObserver(callback, disposables))
    }

    fun loadRemoteConfig() {
        val loadRecord = RecordLoader.loadRecord(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        loadRecord.subscribe(EmptyObserver())
    }

    class AccessKeyObserver(private val callback: ResultCallback<Boolean>, private val wxCode: String?, disposables: CompositeDisposable) : BaseObserver<VmAccessKey>(disposables) {

        /**
         * A key is remembered only when non-null, together with the code and the registration
         * flag, but success needs it non-empty. With a key of "", the user is still saved and the
         * callback gets false.
         */
        override fun onSuccess(vmAccessKey: VmAccessKey?) {
            if (vmAccessKey == null) {
                callback.back(false)
                return
            }

            val isSuccess = !TextUtils.isEmpty(vmAccessKey.accessKey)
            val accessKey = vmAccessKey.accessKey
            if (accessKey != null) {
                App.user().withWxCode(wxCode).withAccessKey(accessKey).withNewUser(vmAccessKey.isRegistered).remember()
            }
            AdSdkInit.refreshUserProperty()
            // Ad user properties are refreshed and EventBusHelper is stopped before the post. The
            // key is string-concatenated, so a null key is posted as the text null.
            EventBusHelper.onStop()
            org.greenrobot.eventbus.EventBus.getDefault().post(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + vmAccessKey.accessKey)
            // The callback runs before the registered-user event is reported, so the presenter
            // continues even if that report fails.
            callback.back(isSuccess)
            if (vmAccessKey.isRegistered) {
                EventReporter.reportEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 3)
            }
        }

        /**
         * Runs the base handling first, then reports false so the presenter clears its flags.
         */
        override fun onFailure(e: ApiException) {
            super.onFailure(e)
            callback.back(false)
        }
    }

    class BindMasterObserver(private val callback: ResultCallback<Boolean>, disposables: CompositeDisposable) : BaseObserver<VmBindMaster>(disposables) {
        override fun onSuccess(vmBindMaster: VmBindMaster?) {
            // A response whose isSuccess is false still calls back true. Only the prefs write and
            // the toast depend on it.
            if (vmBindMaster != null && vmBindMaster.isSuccess) {
                Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), vmBindMaster.amount).apply()
                ToastUtil.showRes(R.string.try_input_invite_code)
            }
            callback.back(true)
        }

        /**
         * Does not call the base onFailure. It reports false, then sends the message to Bugly as a
         * caught exception.
         */
        override fun onFailure(e: ApiException) {
            callback.back(false)
            CrashReport.postCatchedException(RuntimeException(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e.message))
        }
    }
}
