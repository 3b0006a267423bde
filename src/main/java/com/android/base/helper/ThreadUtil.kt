/*
 * Runs blocks on one shared cached pool that reuses idle threads.
 */
package com.android.base.helper

import java.util.concurrent.Executors

object ThreadUtil {
    private val executor = Executors.newCachedThreadPool()

    @JvmStatic
    fun execute(block: () -> Unit) {
        executor.execute(block)
    }
}
