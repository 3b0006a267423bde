/*
 * Describes a downloadable app offer parsed from JSON and reacts when that app is installed.
 * packageName gives the install listener the package to watch. onInstalled turns taskId into a
 * member-info request; when that request succeeds, an event is reported and the optional UI
 * listener is notified.
 */
package com.cydenex.firtree.model

import com.android.base.helper.EventReporter
import com.google.gson.annotations.SerializedName
import com.cydenex.firtree.remote.base.BaseObserver
import com.cydenex.firtree.remote.loader.MemberInfoLoader
import com.cydenex.firtree.remote.model.EmptyModel
import codec.StringDecoder
import listener.InstallListener
import listener.UiChangeListener
import util.StringUtils

class VmDownInfo : BaseVm(), InstallListener {
    @JvmField
    var logoPic: String? = null//url
    @JvmField
    var productName: String? = null//appName
    @JvmField
    var download: String? = null
    /**
     * The JSON key differs from the property name, so SerializedName maps productBagName onto
     * pkgName.
     */
    @SerializedName("productBagName") @JvmField var pkgName: String? = null//packageName
    @JvmField
    var taskId: String? = null
    /**
     * Transient, so Gson neither writes nor fills this callback; it stays null unless something
     * assigns it.
     */
    @Transient
    var iUiChange: UiChangeListener? = null
    override fun packageName(): String? {
        return pkgName
    }
    override fun onInstalled() {
        // An empty or null taskId skips the request entirely.
        if (StringUtils.isNotEmpty(taskId)) {
            try {
                // A non-numeric taskId throws here and is caught below, so no request is made and
                // no event is reported.
                val taskIdNum =Integer.parseInt(taskId!!)
                MemberInfoLoader.fetchMemberInfo(taskIdNum)
                    .subscribe(object : BaseObserver<EmptyModel>(null) {
                        override fun onSuccess(model: EmptyModel?) {
                            EventReporter.report(StringDecoder.decode(byteArrayOf(), byteArrayOf()), packageName())
                            if (iUiChange != null) {
                                iUiChange?.onChange()
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
