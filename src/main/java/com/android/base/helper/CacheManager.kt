/*
 * One shared instance whose clear deletes everything inside the app's cache folder.
 */
package com.android.base.helper

import com.android.base.application.BaseApp

/** The app's cache folder; cleared on logout and when the app finishes. */
class CacheManager private constructor() {
    fun clear() {
        // The folder itself stays. When listFiles gives null, nothing is deleted.
        BaseApp.instance().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    companion object {
        private val INSTANCE = CacheManager()

        @JvmStatic
        fun getInstance(): CacheManager = INSTANCE
    }
}
