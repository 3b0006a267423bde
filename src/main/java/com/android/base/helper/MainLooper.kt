/*
 * Gets work onto the main thread from any thread through one Handler bound to the main looper;
 * posted blocks run in the order they were posted.
 */
package com.android.base.helper

import android.os.Handler
import android.os.Looper

object MainLooper {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** Runs [block] on the main thread: now when already there, else posted. */
    @JvmStatic
    fun runOnMain(block: () -> Unit) {
        if (isMainThread()) block() else handler.post(block)
    }
}
