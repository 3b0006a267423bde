/*
 * Calls getUserAgent and drops the value, so only the call's side effects matter.
 */
package preload

import app.device.UserAgentHolder

/** Warms up, once the first-open hint is accepted, what the first screens read: the WebView user agent. */
object Preloader {
    @JvmStatic
    fun run() {
        UserAgentHolder.getUserAgent()
    }
}
