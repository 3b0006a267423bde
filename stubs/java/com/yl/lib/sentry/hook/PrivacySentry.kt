/* Stand-in for PrivacySentry (not served by any registry here): the privacy-consent state its hooks follow.
 * The app calls its shortened names: b = open visitor mode, j = close visitor mode, c = the builder (g on it: visitor mode on),
 * g = privacy shown, k = mark privacy shown. */
package com.yl.lib.sentry.hook

class PrivacySentry {
    class Builder {
        var visitorModel = false

        fun g(): Boolean = visitorModel
    }

    object Privacy {
        @JvmField
        val h = Sentry()
    }

    class Sentry {
        private val builder = Builder()
        private var privacyShown = false

        fun b() { builder.visitorModel = true }
        fun j() { builder.visitorModel = false }
        fun c(): Builder? = builder
        fun g(): Boolean = privacyShown
        fun k() { privacyShown = true }
    }
}
