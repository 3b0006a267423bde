/*
 * Holds the one Application instance for the app's helpers and defines the hooks a concrete app
 * fills in. onCreate records the instance, then runs initServices before initSdks.
 */
package com.android.base.application

import android.app.Application
import item.ItemFactory

/** The app's Application base: keeps the instance and runs the app's start-up hooks in order. */
abstract class BaseApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before the hooks run so that code they call can use instance().
        app = this
        initServices()
        initSdks()
    }

    protected abstract fun initSdks()

    protected abstract fun initServices()

    protected abstract fun clearUser()

    abstract fun getApplicationId(): String

    abstract fun getItem(): ItemFactory

    abstract fun buglyAppId(): String

    abstract fun isDebug(): Boolean

    companion object {
        /**
         * Calling instance() before onCreate has run throws, because this property is still unset.
         */
        private lateinit var app: BaseApp

        @JvmStatic
        fun instance(): BaseApp = app
    }
}
