/*
 * Uses a long toast, so a message stays long enough to be read.
 */
package com.android.base.helper

/** Tells the user a message that needs reading, such as where to get help. */
object MessageHelper {
    @JvmStatic
    fun show(message: String?) = ToastUtil.showLong(message)
}
