/* Stand-in for the report SDK (not served by any registry here): posts its events to the server stand-in. */
package report

import android.content.Context
import k1.MidApi

/** A report channel: events are posted to [url], or to the server's report path when the url is not absolute. */
class ReportClient private constructor(private val url: String?) {
    fun track(value: String?) {
        MidApi.postTo(MidApi.resolve(url, "report/track"), mapOf("event" to value))
    }

    companion object {
        private val clients = HashMap<String, ReportClient>()

        @JvmStatic
        @Synchronized
        fun get(url: String?): ReportClient = clients.getOrPut(url.orEmpty()) { ReportClient(url) }

        @JvmStatic
        fun send(context: Context?, request: ReportRequest) {
            MidApi.postTo(MidApi.resolve(request.url, "report/upload"), request.fields)
        }
    }
}
