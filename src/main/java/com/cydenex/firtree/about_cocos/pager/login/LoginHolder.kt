/*
 * Static holder for a weakly referenced Activity and a login listener, exposed as Java fields,
 * plus an SDK start hook.
 */
package com.cydenex.firtree.about_cocos.pager.login

import android.app.Activity
import app.common.ConfigGate
import java.lang.ref.WeakReference

object LoginHolder {
    @JvmField
    var activityRef: WeakReference<Activity>? = null
    @JvmField
    var listener: LoginListener? = null

    @JvmStatic
    fun initSdk() {
        ConfigGate.initDsAppSdk()
    }

    @JvmStatic
    fun prepare() {

    }
}
