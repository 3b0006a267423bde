/*
 * Reports debug mode straight from the concrete app's isDebug.
 */
package com.android.base.helper

import com.android.base.application.BaseApp

/** Whether this is a debug environment (a debug build of the app). */
object EnvHelper {
    @JvmStatic
    fun isEnabled(): Boolean = BaseApp.instance().isDebug()
}
