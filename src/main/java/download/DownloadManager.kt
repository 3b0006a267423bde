/*
 * A singleton whose single-thread executor queues DownloadTasks, so each one finishes before the
 * next starts.
 */
package download

import com.android.base.application.BaseApp
import java.io.File
import java.util.concurrent.Executors

/** Runs downloads one after another into the app's download folder. */
class DownloadManager private constructor() {
    private val executor = Executors.newSingleThreadExecutor()

    fun download(url: String?, name: String?, callback: DownloadTask.Callback?) {
        // A missing URL fails at once on the caller's thread, before anything is queued.
        if (url.isNullOrEmpty()) {
            callback?.onFailure("no url")
            return
        }
        // A blank name falls back to the URL's last path segment: a URL ending in /a/b.apk gives
        // b.apk, and one ending in a slash gives download.
        val fileName = name?.takeIf { it.isNotBlank() } ?: url.substringAfterLast('/').ifEmpty { "download" }
        executor.execute(DownloadTask(url, File(folder(), fileName), callback))
    }

    companion object {
        private val INSTANCE = DownloadManager()

        @JvmStatic
        fun getInstance(): DownloadManager = INSTANCE

        /**
         * Falls back to internal storage when the external files directory is unavailable.
         */
        @JvmStatic
        fun folder(): File = File(BaseApp.instance().getExternalFilesDir(null) ?: BaseApp.instance().filesDir, "download")
    }
}
