package app.device

import app.common.ConfigGate
import com.tencent.bugly.crashreport.CrashReport

/**
 * Posts a caught throwable to Bugly's CrashReport, but only while ConfigGate.isEnabled() returns
 * false.
 */
object CrashReporter {
    @JvmStatic
    fun reportError(he: Throwable?) {
        if (!ConfigGate.isEnabled()) {
            CrashReport.postCatchedException(he)
        }
    }
}
