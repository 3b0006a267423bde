/*
 * Holds app ids for three ad channels as nullable, Java-visible fields and reports whether any of
 * them is missing.
 */
package com.cydenex.firtree.remote.model

import android.text.TextUtils
import com.cydenex.firtree.model.BaseVm

class VmAdId : BaseVm() {

    /**
     * 穿山甲
     */
    @JvmField
    var ttAppId: String? = null

    /**
     * 广点通
     */
    @JvmField
    var gdtAppId: String? = null

    @JvmField
    var ksAppId: String? = null

    /**
     * True if any of the three ids is null or empty; for example, with ttAppId and gdtAppId set
     * but ksAppId null, the result is true.
     */
    fun hasMissingAppId(): Boolean {
        return TextUtils.isEmpty(ttAppId) || TextUtils.isEmpty(gdtAppId) || TextUtils.isEmpty(
            ksAppId
        )
    }

}
