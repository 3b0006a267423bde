/*
 * Handles the response to a master-info request, passing the disposable container to its base
 * observer. On success it opens the master-info dialog with the content, popup and action, but
 * only when the info is non-null and has a nickname or a photo URL; otherwise it shows a toast
 * instead.
 */
package com.cydenex.firtree.about_cocos.pop

import android.app.Activity
import com.android.base.helper.ToastUtil
import com.cydenex.firtree.remote.base.BaseObserver
import com.cydenex.firtree.remote.model.VmMasterInfo
import com.cydenex.firtree.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import codec.StringDecoder
import callback.Action
import util.StringUtils

internal class MasterInfoCallback(
    disposable: CompositeDisposable,
    private val activity: Activity,
    private val content: String,
    private val popup: Popup,
    private val action: Action
) : BaseObserver<VmMasterInfo>(disposable) {
    override fun onSuccess(info: VmMasterInfo?) {
        if (info != null && (!StringUtils.isEmpty(info.nickName) || !StringUtils.isEmpty(info.photoUrl))) {
            NDialog.showMasterInfo(
                activity,
                info,
                content,
                popup,
                action
            )
        } else {
            ToastUtil.show(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }
    }

}
