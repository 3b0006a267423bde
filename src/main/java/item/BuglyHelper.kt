/*
 * init starts Bugly only when the config's appId is non-empty, and it passes BaseApp's debug flag
 * as Bugly's debug mode.
 */
package item

import com.android.base.application.BaseApp
import com.tencent.bugly.crashreport.CrashReport

/** Bugly crash reporting, set up once at start when the build carries a Bugly app id. */
object BuglyHelper {
    class Config(val appId: String)

    private val config = Config("")

    @JvmStatic
    fun getConfig(): Config = config

    object Initializer {
        @JvmStatic
        fun init() {
            if (config.appId.isNotEmpty()) CrashReport.initCrashReport(BaseApp.instance(), config.appId, BaseApp.instance().isDebug())
        }
    }
}
