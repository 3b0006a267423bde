/*
 * run executes on a DownloadManager worker thread. It performs a blocking GET and streams the body
 * into the target file in 8 KB chunks. onStart, onSuccess and onFailure are posted to the main
 * looper. onProgress is called directly on the worker, so a progress handler must not touch views.
 */
package download

import android.os.Handler
import android.os.Looper
import com.android.base.net.HttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** One download over the app's HTTP client into [target]; its progress is told on the download's own thread, at most once per whole percent, the rest on the main thread. */
class DownloadTask(private val url: String, private val target: File, private val callback: Callback?) : Runnable {
    interface Callback {
        fun onStart(size: Long)
        fun onProgress(current: Long, total: Long)
        fun onSuccess(file: File)
        fun onFailure(message: String)
    }

    private val main = Handler(Looper.getMainLooper())

    override fun run() {
        try {
            HttpClient.getInstance().client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                // A non-2xx status or a missing body becomes an IOException and takes the same
                // failure path as a network error.
                if (!response.isSuccessful || body == null) throw IOException("HTTP " + response.code())
                // -1 when the server sends no length.
                val total = body.contentLength()
                main.post { callback?.onStart(total) }
                target.parentFile?.mkdirs()
                var done = 0L
                // -1 never equals a computed percent, so the first chunk is always reported.
                var told = -1L
                body.byteStream().use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // With a total of 2,000,000 bytes and 30,000 read, percent is 1, and
                            // no further progress is told while it stays 1. With an unknown
                            // length, percent stays 0, so progress is told for the first chunk
                            // only.
                            val percent = if (total > 0) done * 100 / total else 0L
                            if (percent != told) {
                                told = percent
                                callback?.onProgress(done, total)
                            }
                        }
                    }
                }
            }
            main.post { callback?.onSuccess(target) }
        } catch (e: Exception) {
            // Any failure deletes the partial file; a null message is replaced by the exception's
            // class name.
            target.delete()
            main.post { callback?.onFailure(e.message ?: e.javaClass.simpleName) }
        }
    }
}
