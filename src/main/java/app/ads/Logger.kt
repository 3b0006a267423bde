/*
 * Ad log lines go to EventReporter and are printed only while its debug switch is on.
 */
package app.ads

import com.android.base.helper.EventReporter

/** The ad code's log lines, through the app's log. */
object Logger {
    @JvmStatic
    fun log(message: String?) = EventReporter.log(message)
}
