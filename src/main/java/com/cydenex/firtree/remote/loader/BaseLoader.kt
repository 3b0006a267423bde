/*
 * Gives loaders service proxies from the shared ApiClient. Builds full URLs by putting one of
 * three NetworkUtil base URLs in front of a path.
 */
package com.cydenex.firtree.remote.loader

import com.android.base.net.ApiClient
import com.android.base.net.NetworkUtil

open class BaseLoader {
    fun <T> createService(service: Class<T>): T {
        return ApiClient.getInstance().create(service)
    }

    companion object {
        @JvmStatic
        protected fun withPrimaryHost(path: String): String {
            // This is plain string concatenation, and no separator is added between the base URL
            // and the path.
            return NetworkUtil.primaryUrl() + path
        }

        @JvmStatic
        protected fun withSecondaryHost(path: String): String {
            return NetworkUtil.secondaryUrl() + path
        }

        @JvmStatic
        protected fun withTertiaryHost(path: String): String {
            return NetworkUtil.tertiaryUrl() + path
        }
    }
}
