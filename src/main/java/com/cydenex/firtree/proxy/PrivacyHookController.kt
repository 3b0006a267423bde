/*
 * Turns the privacy library's visitor mode on or off according to ConfigGate, and reports whether
 * visitor mode is currently active.
 */
package com.cydenex.firtree.proxy

import app.common.ConfigGate
import com.yl.lib.sentry.hook.PrivacySentry.Privacy

object PrivacyHookController {
    fun start() {
        if (!ConfigGate.isEnabled()) {
            Privacy.sentry.openVisitorMode()
        }
    }

    val isHooked: Boolean
        get() {
            val hook = Privacy.sentry.builder()
            // Reads false while the library has no builder.
            return hook != null && hook.isVisitorMode()
        }

    fun stop() {
        if (ConfigGate.isEnabled()) {
            Privacy.sentry.closeVisitorMode()
        }
    }

    /**
     * Only sets the privacy-shown flag when it is not yet set; visitor mode is left as it is.
     */
    fun restart() {
        val privacySentry = Privacy.sentry
        if (!privacySentry.isPrivacyShown()) {
            privacySentry.markPrivacyShown()
        }
    }
}
