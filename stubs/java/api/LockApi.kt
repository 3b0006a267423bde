/* Stand-in for the lock-service client (its server is the game server, not rebuilt): asks the server stand-in over HTTP. */
package api

import android.content.Context
import callback.ApiCallback
import k1.MidApi
import model.LockConfig
import model.LockResult
import request.InitRequest

object LockApi {
    @JvmStatic
    fun checkConfig(context: Context, appKey: String, deviceId: String?, channel: String?, extra: String?, callback: ApiCallback<LockConfig?>) {
        MidApi.post(
            "lock/config", mapOf("appKey" to appKey, "deviceId" to deviceId, "channel" to channel, "extra" to extra),
            { data ->
                callback.onSuccess(
                    LockConfig(data.get("lockStatus")?.asInt ?: 0, data.get("checked")?.asBoolean ?: false, data.get("tags")?.asString)
                )
            },
            callback::onFailed
        )
    }

    @JvmStatic
    fun reportInit(context: Context, request: InitRequest, tags: String?, extra: String?, callback: ApiCallback<LockResult?>) {
        MidApi.post(
            "lock/init", request.toForm() + mapOf("tags" to tags, "extra" to extra),
            { data -> callback.onSuccess(LockResult(data.get("lockState")?.asBoolean ?: true, data.get("updateState")?.asBoolean ?: true)) },
            callback::onFailed
        )
    }
}
