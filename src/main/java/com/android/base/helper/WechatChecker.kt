/*
 * Asks the WeChat SDK's api object whether the WeChat app is installed.
 */
package com.android.base.helper

import wechat.Constants

/** Whether WeChat is installed and can answer a sign-in. */
object WechatChecker {
    @JvmStatic
    fun isAvailable(): Boolean = Constants.getInstance().api.isWXAppInstalled
}
