/*
 * Handles the response to a bind request made from a popup. On a non-null, successful result it
 * stores the returned amount in preferences, dismisses both this popup and the source popup, shows
 * a toast, then runs the optional callback. Any other successful response only shows a toast.
 * Failures run the base handling and then toast the error's display message.
 */
package com.cydenex.firtree.about_cocos.pop

import com.android.base.helper.Pref
import com.android.base.helper.ToastUtil
import com.android.base.net.exception.ApiException
import com.cydenex.firtree.remote.base.BaseObserver
import com.cydenex.firtree.remote.model.VmBindMaster
import com.cydenex.firtree.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import codec.StringDecoder
import callback.Action

class BindMasterCallback(disposable: CompositeDisposable, private val popup: Popup, private val sourcePopup: Popup, private val callback: Action?) : BaseObserver<VmBindMaster>(disposable) {
    override fun onSuccess(beanBinder: VmBindMaster?) {
        if (beanBinder != null && beanBinder.isSuccess) {
            Pref.edit().putInt(StringDecoder.decode(byteArrayOf(), byteArrayOf()), beanBinder.amount).apply()
            this.popup.dismiss()
            this.sourcePopup.dismiss()
            ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (this.callback != null) {
                callback.call()
            }
            // Returning here keeps the fallback toast below from showing after a successful bind.
            return
        }
        ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    override fun onFailure(e: ApiException) {
        // Base handling runs first, and the extra toast appears only when displayMessage is
        // non-null.
        super.onFailure(e)
        val msg = e.displayMessage
        if (msg != null) {
            ToastUtil.show(msg)
        }
    }
}
