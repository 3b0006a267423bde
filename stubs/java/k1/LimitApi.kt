/* Stand-in for the ad SDK (not served by any registry here): its mid API asks the server stand-in over HTTP. */
package k1

import android.app.Application
import com.android.base.helper.GsonHelper
import com.coohua.adsdkgroup.mid.rsp.LimitResult
import m1.ResultCallback

object LimitApi {
    @JvmStatic
    fun fetch(
        app: Application, deviceId: String, userId: String?, popType: String, version: String?, channel: String,
        channelName: String, appName: String, cafeId: String, callback: ResultCallback<LimitResult>
    ) {
        val form = mapOf(
            "deviceId" to deviceId, "userId" to userId, "popType" to popType, "version" to version, "channel" to channel,
            "channelName" to channelName, "appName" to appName, "cafeId" to cafeId
        )
        MidApi.post("mid/limit", form, { data -> callback.onSuccess(GsonHelper.getGson().fromJson(data, LimitResult::class.java)) }, callback::onFailed)
    }
}
