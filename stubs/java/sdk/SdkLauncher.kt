/* Stand-in for the launch SDK (not served by any registry here): records the app id it was launched with. */
package sdk

import android.app.Application

object SdkLauncher {
    @Volatile
    var appId: String? = null
        private set

    @JvmStatic
    fun launch(app: Application, appId: String?) {
        this.appId = appId
    }
}
