/*
 * Shows toasts from any thread, posting to the main thread when needed. Text toasts are short
 * except showLong. showMessage, showWarning and showWaiting are plain short toasts.
 */
package com.android.base.helper

import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import com.android.base.application.BaseApp

object ToastUtil {
    @JvmStatic
    fun show(text: String?) = toast(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(text: String?) = toast(text, Toast.LENGTH_LONG)

    /**
     * The string is resolved here; an empty string shows nothing.
     */
    @JvmStatic
    fun showRes(@StringRes res: Int) = show(BaseApp.instance().getString(res))

    @JvmStatic
    fun showMessage(text: String?) = show(text)

    @JvmStatic
    fun showWarning(text: String?) = show(text)

    @JvmStatic
    fun showWaiting(text: String?) = show(text)

    /** Shows [view] as the toast's own layout. */
    @JvmStatic
    fun show(view: View) = MainLooper.runOnMain {
        @Suppress("DEPRECATION")
        Toast(BaseApp.instance()).apply { this.view = view; duration = Toast.LENGTH_SHORT }.show()
    }

    private fun toast(text: String?, duration: Int) {
        // Null or empty text shows no toast.
        if (text.isNullOrEmpty()) return
        // Posted through MainLooper, so callers on worker threads are fine.
        MainLooper.runOnMain { Toast.makeText(BaseApp.instance(), text, duration).show() }
    }
}
