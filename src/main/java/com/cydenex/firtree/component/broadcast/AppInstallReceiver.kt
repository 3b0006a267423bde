/*
 * Keeps a shared list of listeners added through watch and fires the matching ones when a
 * package-added broadcast arrives.
 */
package com.cydenex.firtree.component.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import listener.InstallListener

/** Tells the waiting [InstallListener]s when their package has been installed. */
class AppInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_PACKAGE_ADDED) return
        // The data URI has the form package:name, so its scheme-specific part is the package name.
        val pkg = intent.data?.schemeSpecificPart ?: return
        // Matches are removed under the lock and told outside it, so each listener fires once; a
        // null packageName never matches.
        val done = synchronized(pending) { pending.filter { it.packageName() == pkg }.also { pending.removeAll(it) } }
        done.forEach { it.onInstalled() }
    }

    companion object {
        private val pending = ArrayList<InstallListener>()

        @JvmStatic
        fun watch(listener: InstallListener) = synchronized(pending) { pending.add(listener) }

        @JvmStatic
        fun clearPendingInstalls() = synchronized(pending) { pending.clear() }
    }
}
