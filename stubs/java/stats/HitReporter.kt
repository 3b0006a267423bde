/* Stand-in for the ad SDK (not served by any registry here): its mid API asks the server stand-in over HTTP. */
package stats

import android.content.Context
import com.coohua.adsdkgroup.hit.MidErType
import k1.MidApi

/** The SDK's error hits: one form per hit, posted to the server. */
object HitReporter {
    @JvmStatic
    fun report(
        context: Context, type: MidErType, deviceId: String?, accessKey: String?, userId: String?, wxCode: String?,
        scene: String?, osVersion: String?, channel: String?, message: String?
    ) {
        MidApi.post(
            "mid/hit",
            mapOf(
                "type" to type.name, "deviceId" to deviceId, "accessKey" to accessKey, "userId" to userId, "wxCode" to wxCode,
                "scene" to scene, "osVersion" to osVersion, "channel" to channel, "message" to message
            )
        )
    }
}
