/* Stand-in for the ad SDK (not served by any registry here): its mid API asks the server stand-in over HTTP. */
package k1

import android.os.Handler
import android.os.Looper
import com.android.base.net.HttpClient
import com.android.base.net.NetworkUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/** Posts a form to the server's mid API path and hands back the envelope's data on the main thread. */
object MidApi {
    private val handler = Handler(Looper.getMainLooper())

    /** [url] when it is absolute, else the server's [path]. */
    fun resolve(url: String?, path: String): String =
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) url else NetworkUtil.primaryUrl() + path

    fun post(path: String, form: Map<String, Any?>, onData: ((JsonObject) -> Unit)? = null, onFailed: ((String) -> Unit)? = null) =
        postTo(NetworkUtil.primaryUrl() + path, form, onData, onFailed)

    fun postTo(url: String, form: Map<String, Any?>, onData: ((JsonObject) -> Unit)? = null, onFailed: ((String) -> Unit)? = null) {
        if (!url.startsWith("http")) return onFailed?.invoke("no server") ?: Unit
        val body = FormBody.Builder().apply { form.forEach { (k, v) -> if (v != null) add(k, v.toString()) } }.build()
        val request = Request.Builder().url(url).post(body).build()
        HttpClient.getInstance().client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.post { onFailed?.invoke(e.message ?: "network error") }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = response.body()?.string().orEmpty()
                val envelope = runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull()
                handler.post {
                    if (envelope == null || envelope.get("code")?.asInt != 0) onFailed?.invoke(envelope?.get("message")?.asString ?: "bad answer")
                    else onData?.invoke(envelope.getAsJsonObject("data") ?: JsonObject())
                }
            }
        })
    }
}
