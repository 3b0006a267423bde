/*
 * Each hook only writes a log entry through EventReporter.
 */
package hooks

import com.android.base.helper.EventReporter

/** Page lifecycle hooks the app reports through. */
object PageHooks {
    @JvmStatic
    fun onLoginCreate() {
        EventReporter.log("page", "login created")
    }
}
