/* Stand-in for the lock-service client (its server is the game server, not rebuilt): asks the server stand-in over HTTP. */
package api

import android.content.Context
import android.content.pm.ApplicationInfo

object ApiConfig {
    /** The app's key at the lock service: none in this build. */
    @JvmStatic
    val appKey: String = ""

    @JvmStatic
    fun isDebuggable(context: Context): Boolean = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}
