/* Stand-in for the tracking SDK (not served by any registry here): posts the user profile it is given to the server stand-in. */
package tracking

import android.app.Application
import k1.MidApi

class TrackingClient private constructor() {
    var profile: Map<String, Any?> = emptyMap()
        private set

    fun init(
        userId: String?, channelId: String?, token: String?, source: String?, sdkInt: String?, deviceId: String?,
        channel: String?, appVersion: String?, manufacturer: String?, userAgent: String?, oaid: String?, app: Application
    ) {
        profile = mapOf(
            "userId" to userId, "channelId" to channelId, "token" to token, "source" to source, "sdkInt" to sdkInt,
            "deviceId" to deviceId, "channel" to channel, "appVersion" to appVersion, "manufacturer" to manufacturer,
            "userAgent" to userAgent, "oaid" to oaid
        )
        MidApi.post("track/init", profile)
    }

    companion object {
        private val INSTANCE = TrackingClient()

        @JvmStatic
        fun getInstance(): TrackingClient = INSTANCE
    }
}
