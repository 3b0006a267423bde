/*
 * Connected means NetworkUtil reports any type other than "none".
 */
package com.android.base.helper

import com.android.base.net.NetworkUtil

object NetHelper {
    @JvmStatic
    fun isConnected(): Boolean = NetworkUtil.getNetworkType() != "none"
}
