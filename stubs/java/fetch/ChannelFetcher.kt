/* Stand-in for the lock-service client (its server is the game server, not rebuilt): asks the server stand-in over HTTP. */
package fetch

import android.content.Context
import k1.MidApi

/** Asks the lock service which channel this device was installed from. */
object ChannelFetcher {
    @JvmStatic
    fun fetch(context: Context, callback: ChannelCallback) {
        MidApi.post(
            "lock/channel", mapOf("package" to context.packageName),
            { data -> data.get("channel")?.asString?.let(callback::onChannel) ?: callback.onError(IllegalStateException("no channel")) },
            { error -> callback.onError(IllegalStateException(error)) }
        )
    }
}
