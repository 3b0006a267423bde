/*
 * Holds an app update description and drives the update flow: checkUpdate decides whether an
 * update is offered, then either shows a must-update dialog at once or posts an optional dialog
 * two seconds later. Confirming either dialog stores the dialog's view holder on this instance,
 * starts a download through DownloadManager and hands it the shared callback. That callback
 * reveals and fills the dialog's progress bar, and it dismisses the dialog when the download ends
 * either way. The activity, handler and view holder are runtime state set during this flow, not
 * data from the update response.
 */
package com.cydenex.firtree.remote.model

import android.app.Activity
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import codec.StringDecoder
import com.android.base.helper.ToastUtil
import com.android.base.helper.ViewUtil
import com.cydenex.firtree.about_cocos.pop.NDialog
import com.cydenex.firtree.about_cocos.pop.PopupViewHolder
import com.cydenex.firtree.model.BaseVm
import download.DownloadManager
import download.DownloadTask
import app.track.EventTracker
import java.io.File

class VmVersion: BaseVm() {

    var desc: String? = null

    var version: String? = null

    var versionDot: String? = null

    /**
     * Chooses the flow: 1 forces the update, any other value of zero or more offers it as
     * optional, and a negative value offers nothing.
     */
    var updateFlag = 0

    var url: String? = null

    /**
     * Transient fields are kept out of serialization; they hold only the UI objects of the current
     * update flow.
     */
    @Transient
    private var activity: Activity? = null
    @Transient
    private var handler: Handler? = null
    @Transient
    private var popupWithProgressBar: PopupViewHolder? = null


    /**
     * Both download paths share this callback, and it reads popupWithProgressBar, so that holder
     * has to be assigned before download is called.
     */
    private val callback = object: DownloadTask.Callback {
        override fun onStart(size: Long) {
            // Nothing changes unless an activity was stored and a dialog holder was attached.
            if (activity == null) {
                return
            }
            if (popupWithProgressBar == null) {
                return
            }
            popupWithProgressBar?.progressBar?.visibility = View.VISIBLE
            // Moves the dialog's view down 18 dp now that the bar is visible; the cast assumes the
            // view's parent is a RelativeLayout.
            popupWithProgressBar?.view?.let { it.layoutParams as RelativeLayout.LayoutParams }?.let { it.topMargin = ViewUtil.dp2px(18) }
        }

        override fun onProgress(curr: Long, total: Long) {
            if (popupWithProgressBar == null) {
                return
            }

            // Guards the division below, so a zero total leaves the bar unchanged.
            if (total == 0L) {
                return
            }

            try {
                Thread.sleep(1000L)
            } catch (t: Throwable) {
            }

            // Multiplying before dividing keeps the result exact in Long arithmetic, e.g. 512 of
            // 2048 gives 51200 / 2048 = 25.
            val percent: Int = (curr * 100 / total).toInt()
            popupWithProgressBar?.progressBar?.progress = percent
        }

        // Success and failure both just close the dialog; the downloaded file is not used here.
        override fun onSuccess(file: File) {
            popupWithProgressBar?.popup?.dismiss()
        }

        override fun onFailure(msg: String) {
            popupWithProgressBar?.popup?.dismiss()
        }

    }

    companion object {
        /**
         * Each call builds a new instance with the same values, and nothing is cached.
         */
        fun get(): VmVersion = create()

        fun create(): VmVersion {
            return VmVersion().apply {
                desc = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                version = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                versionDot = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // Fixed to 1, so instances from create take the forced path in checkUpdate.
                updateFlag = 1
                url = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
        }
    }


    // An update is offered only for version numbers above 111.
    fun isUpdateAvailable(): Boolean {
        val current = version
        // A null or empty version means no update, and a non-numeric version makes parseInt throw;
        // e.g. "112" with updateFlag 0 gives true, while "111" gives false.
        if (current == null || TextUtils.equals("", current)) return false
        return Integer.parseInt(current) > 111 && updateFlag >= 0
    }


    fun checkUpdate(activity: Activity?) {
        // The activity is stored even when null, and onStart later returns early in that case.
        this.activity = activity
        if (activity == null) {
            return
        }
        if (isUpdateAvailable()) {
            // updateFlag 1 means the update is forced
            if (updateFlag == 1) {
                // The first lambda receives the dialog's view holder and starts the download; the
                // trailing lambda logs an event and finishes the activity.
                NDialog.showMustUpdate(activity, desc, versionDot, { viewHolder -> startForcedDownload(this, viewHolder) }) {
                    closeActivity(activity)
                }
            } else {
                // The handler is created once and then reused; Handler() binds to the calling
                // thread's looper, so this needs a thread that has one, such as the main thread.
                if (handler == null) {
                    handler = Handler()
                }
                handler?.postDelayed({ showUpdateDialogDelayed(this, activity) }, 2000)
            }
        }
    }


    fun showOptionalDialog(activity: Activity) {
        this.activity = activity
        // The trailing lambda is a no-op, so that branch of the dialog changes nothing.
        NDialog.showNormalUpdate(activity, desc, versionDot, { viewHolder -> startOptionalDownload(this, viewHolder) }) { doNothing() }
    }


    private fun startForcedDownload(version: VmVersion, viewHolder: PopupViewHolder) {
        // Assigned before download so the callback can reach the progress bar from its first
        // event.
        version.popupWithProgressBar = viewHolder
        val base = DownloadManager.getInstance()
        base.download(version.url, version.version, version.callback)
        ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        EventTracker.logEvent2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) )
    }


    private fun closeActivity(activity: Activity) {
        EventTracker.logEvent2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        activity.finish()
    }


    /**
     * Runs on the handler two seconds after checkUpdate and delegates to showOptionalDialog.
     */
    private fun showUpdateDialogDelayed(version: VmVersion, activity: Activity) {
        version.showOptionalDialog(activity)
    }


    private fun startOptionalDownload(version: VmVersion, viewHolder: PopupViewHolder) {
        version.popupWithProgressBar = viewHolder
        val base = DownloadManager.getInstance()
        base.download(version.url, version.version, version.callback)
        ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        EventTracker.logEvent2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }


    private fun doNothing() {}
}
