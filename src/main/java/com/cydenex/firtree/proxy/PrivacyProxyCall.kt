/*
 * Gathers these system calls in one object, so every use sits in a single place. The
 * ActivityManager calls turn a null manager or null result into an empty list.
 */
package com.cydenex.firtree.proxy

import android.app.ActivityManager
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/** The one place the app makes the system calls the privacy review watches; each passes straight through. */
class PrivacyProxyCall {
    object Proxy {
        /**
         * Since Android 5, getRunningTasks returns only the caller's own tasks.
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun getRunningTasks(manager: ActivityManager?, maxNum: Int): List<ActivityManager.RunningTaskInfo> =
            manager?.getRunningTasks(maxNum).orEmpty()

        @JvmStatic
        fun getRunningAppProcesses(manager: ActivityManager?): List<ActivityManager.RunningAppProcessInfo> =
            manager?.runningAppProcesses.orEmpty()

        /**
         * Unlike the others, this one needs a manager and lets NameNotFoundException through; the
         * exception is declared for Java callers.
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getPackageInfo(manager: PackageManager, packageName: String, flags: Int): PackageInfo =
            manager.getPackageInfo(packageName, flags)
    }
}
