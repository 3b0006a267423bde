/*
 * Maps an ApiException's code to user feedback and app events, and tells the caller whether the
 * error was consumed. Codes 1000 through 1004 and 401 return true. Any other code shows the
 * exception's own display message and returns false, so the caller goes on with its own handling.
 */
package com.cydenex.firtree.remote.base

import app.common.EventBusHelper
import app.track.EventTracker
import com.android.base.helper.EventReporter
import com.android.base.helper.ToastUtil
import com.android.base.net.exception.ApiException
import codec.StringDecoder

object ApiErrorHandler {
    // 返回 true 表示拦截，false 表示不拦截
    @JvmStatic
    fun handleApiError(e: ApiException): Boolean {
        // For example, code 1002 shows its fixed toast, posts the default event and returns true;
        // code 500 shows getDisplayMessage() and returns false.
        when ( e.code ) {
            // 1000 is the only code that posts both a specific event and the default event.
            1000 -> {
                ToastUtil.show(
                    StringDecoder.decode(
                        byteArrayOf(), byteArrayOf()
                    )
                )
                EventBusHelper.post(
                    StringDecoder.decode(
                        byteArrayOf(), byteArrayOf()
                    )
                )
                EventBusHelper.postDefault()
            }
            1001 -> {
                ToastUtil.show(
                    StringDecoder.decode(
                        byteArrayOf(), byteArrayOf()
                    )
                )
                EventBusHelper.postDefault()
            }
            1002 -> {
                ToastUtil.show(
                    StringDecoder.decode(
                        byteArrayOf(), byteArrayOf()
                    )
                )
                EventBusHelper.postDefault()
            }
            1003 -> {
                ToastUtil.show(
                    StringDecoder.decode(
                        byteArrayOf(), byteArrayOf()
                    )
                )
                EventBusHelper.postDefault()
            }
            // 1004 shows no toast and only posts the default event.
            1004 -> {
                EventBusHelper.postDefault()
            }
            // 401 shows no toast and posts no default event; instead it posts its own event,
            // reports an event and logs a default tracking event.
            401 -> {
                EventBusHelper.post(
                    StringDecoder.decode(
                        byteArrayOf(), byteArrayOf()
                    )
                )
                EventReporter.report(
                    StringDecoder.decode(
                        byteArrayOf(), byteArrayOf()
                    )
                )
                EventTracker.logDefaultEvent()
            }
            else -> {
                ToastUtil.show(e.getDisplayMessage())
                return false
            }
        }
        return true
    }
}
