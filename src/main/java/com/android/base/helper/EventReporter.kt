/*
 * Writes to Android's log under one tag, joining the arguments with spaces. log prints only after
 * setDebug(true); logError and report always print.
 */
package com.android.base.helper

import android.util.Log

/** The app's log: debug lines when the log switch is on, reports always. */
object EventReporter {
    private const val TAG = "EventReporter"

    /**
     * Volatile so a change made on one thread is seen by logging on other threads.
     */
    @Volatile
    private var debug = false

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    @JvmStatic
    fun log(vararg values: Any?) {
        if (debug) Log.d(TAG, values.joinToString(" "))
    }

    @JvmStatic
    fun logError(vararg values: Any?) {
        Log.e(TAG, values.joinToString(" "))
    }

    @JvmStatic
    fun report(vararg values: Any?) {
        Log.i(TAG, values.joinToString(" "))
    }

    @JvmStatic
    fun reportWithTag(tag: String?, message: String?, extra: Any?) {
        // A null or empty tag falls back to the default one; a null message or extra prints as
        // "null".
        Log.i(if (tag.isNullOrEmpty()) TAG else tag, "$message $extra")
    }
}
