package com.cydenex.firtree.proxy

import app.common.ConfigGate
import com.yl.lib.sentry.hook.PrivacySentry.Privacy

object PrivacyHookController {
    fun start() {
        if (!ConfigGate.isEnabled()) {
            Privacy.h.b()
        }
    }

    val isHooked: Boolean
        get() {
            val hook = Privacy.h.c()
            return hook != null && hook.g()
        }

    fun stop() {
        if (ConfigGate.isEnabled()) {
            Privacy.h.j()
        }
    }

    fun restart() {
        val privacySentry = Privacy.h
        if (!privacySentry.g()) {
            privacySentry.k()
        }
    }
}
