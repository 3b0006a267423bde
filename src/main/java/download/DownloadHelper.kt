/*
 * A singleton front for DownloadManager that passes no file name and turns the outcome into a
 * toast: the file name on success, the error message on failure.
 */
package download

import com.android.base.helper.ToastUtil

/** Downloads a file the in-app browser was asked to save, and says when it is done. */
class DownloadHelper private constructor() {
    fun startDownload(url: String?) {
        DownloadManager.getInstance().download(url, null, object : DownloadTask.Callback {
            // Start and progress are ignored; only the final outcome is shown.
            override fun onStart(size: Long) {}
            override fun onProgress(current: Long, total: Long) {}
            override fun onSuccess(file: java.io.File) = ToastUtil.show(file.name)
            override fun onFailure(message: String) = ToastUtil.show(message)
        })
    }

    companion object {
        private val INSTANCE = DownloadHelper()

        @JvmStatic
        fun getInstance(): DownloadHelper = INSTANCE
    }
}
