/* Stand-in for PrivacySentry (not served by any registry here): the privacy-consent state its hooks follow. */
package com.yl.lib.sentry.hook

class PrivacySentry {
    class Builder {
        var visitorModel = false

        fun isVisitorMode(): Boolean = visitorModel
    }

    object Privacy {
        @JvmField
        val sentry = Sentry()
    }

    class Sentry {
        private val builder = Builder()
        private var privacyShown = false

        fun openVisitorMode() { builder.visitorModel = true }
        fun closeVisitorMode() { builder.visitorModel = false }
        fun builder(): Builder? = builder
        fun isPrivacyShown(): Boolean = privacyShown
        fun markPrivacyShown() { privacyShown = true }
    }
}
