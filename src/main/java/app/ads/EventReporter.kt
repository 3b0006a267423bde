/*
 * Sends custom events through a report client keyed by `uploadUrl`. Both report methods track a
 * value and, when the type is non-zero and `sceneId` is non-empty, fire a record request whose
 * result is discarded. `upload` sends a single type-1 request built from the stored url, key,
 * channel, scene id and extra. All failures are caught and printed, so callers never see an
 * exception.
 */
package app.ads

import android.annotation.SuppressLint
import android.content.Context
import report.ReportClient
import report.ReportRequest
import com.cydenex.firtree.application.App
import com.cydenex.firtree.remote.base.EmptyObserver
import com.cydenex.firtree.remote.loader.RecordLoader
import codec.StringDecoder

/**
 * recording some custom events
 */
object EventReporter {

    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    private var extra = ""
    private var uploadUrl = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var appKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var channel = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var sceneId = ""

    fun reportWithPage(value: String?, type: Int, page: Int) {
        try {
            // Tracks only when a client exists for the url.
            if (ReportClient.get(uploadUrl) != null) {
                ReportClient.get(uploadUrl).track(value)
            }
            // Stops after tracking when the type is 0 or `sceneId` is empty.
            if (type == 0 || !sceneId.isNotEmpty()) return
            RecordLoader.loadByType(sceneId, type, page).subscribe(EmptyObserver())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun reportEvent(value: String?, type: Int) {
        try {
            // Unlike `reportWithPage` this has no client check; any exception is caught below.
            ReportClient.get(uploadUrl).track(value)
            // Asks for a paged record without a page number.
            if (type != 0 && sceneId.isNotEmpty()) RecordLoader
                .loadPaged(sceneId, type).subscribe(EmptyObserver())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getSceneId() = sceneId

    /**
     * The result of `send` is not used, hence the suppressed check.
     */
    @SuppressLint("CheckResult")
    fun upload(application: Context?) {
        try {
            ReportClient.send(
                application, ReportRequest.Builder(uploadUrl, appKey)
                    .sceneId(sceneId)
                    .type(1)
                    .activeChannel(App.configRemb().activeChannel)
                    .channel(channel)
                    .extra(extra)
                    .build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
