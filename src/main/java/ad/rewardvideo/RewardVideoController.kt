/*
 * Runs one rewarded-video request from an Activity: it checks login and a cooldown shared by all
 * controllers, shows a non-cancelable loading dialog, asks SdkAdLoader for a video and arms a
 * main-thread timeout. The load result and the timeout race each other: loadFinished stops the
 * timeout from acting, and timedOut stops a late ad from being shown. Closing a shown ad after
 * onReward notifies the VideoCompleteListener, stamps lastAdTime and posts a type 6 record;
 * closing it without a reward passes the ecpm instead. Callers build with create, attach callbacks
 * through the chained setters, then call requestAd or requestAdWithFallback.
 */
package ad.rewardvideo

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import callback.Action
import callback.ResultCallback
import com.android.base.helper.EventReporter
import com.android.base.helper.ToastUtil
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.video.CAdVideoData
import com.cydenex.firtree.R
import com.cydenex.firtree.remote.base.EmptyObserver
import com.cydenex.firtree.remote.loader.RecordLoader
import com.cydenex.firtree.remote.model.VmConf
import codec.StringDecoder
import listener.AdLoadListener
import listener.RewardAdListener
import app.ads.EventReporter as SceneProvider
import app.device.ToastHelper
import user.UserInfoProvider
import app.video.VideoCompleteListener
import java.lang.ref.WeakReference

// 定义单独的类，用于统一加载激励视频相关的逻辑。
class RewardVideoController {
    /**
     * Held weakly so the controller does not keep the Activity alive; once it is collected,
     * activity is null, no loading dialog appears and null is passed to the loader and to
     * ad.showAd.
     */
    private var activityRef: WeakReference<Activity>? = null
    private val activity: Activity? get() = activityRef?.get()
    private var adPage: String? = null
    private var position: Int = 0
    private var videoCompleteListener: VideoCompleteListener? = null
    private var requestPosId: Int = 0
    private var successCallback: ResultCallback<CAdVideoData<*>?>? = null
    private var failCallback: ResultCallback<String>? = null
    private var ecpmCallback: ResultCallback<Int>? = null
    private var cooldownCallback: Action? = null
    private var showCallback: Action? = null
    private var loadingDialog: AlertDialog? = null
    /**
     * Bound to the main looper, so timeoutRunnable always runs on the UI thread, where the dialog
     * can be dismissed.
     */
    private var handler = Handler(Looper.getMainLooper())
    /**
     * One fixed instance, so removeCallbacks in the load listener cancels exactly the runnable
     * that postDelayed queued.
     */
    private val timeoutRunnable = Runnable { onTimeout(this) }
    /**
     * timedOut and loadFinished are reset at the start of every loadVideoAd, so one controller can
     * be reused for several requests.
     */
    private var timedOut = false
    private var loadFinished = false
    /**
     * Cleared in showAd, set by onReward and read in onAdClose to choose between the reward path
     * and the ecpm path.
     */
    private var rewarded: Boolean = false

    companion object {
        /**
         * Stored in the companion object, so the cooldown is shared by every controller in the
         * process; 0 means no reward has been recorded yet, and the cooldown check is skipped.
         */
        var lastAdTime: Long = 0L

        /**
         * 创建实例
         *
         * @param activity 上下文对象
         * @param adPage 广告页面域
         * @param position 广告位
         * @param videoCompleteListener 视频观看完成监听
         * @param requestPosId 广告请求Id
         * @return 当前对象
         */
        fun create(
            activity: Activity,
            adPage: String?,
            position: Int,
            videoCompleteListener: VideoCompleteListener?,
            requestPosId: Int
        ): RewardVideoController {
            return RewardVideoController().apply {
                setActivity(activity)
                this.adPage = adPage
                this.position = position
                this.videoCompleteListener = videoCompleteListener
                this.requestPosId = requestPosId
            }
        }

        /**
         * The event is reported on every firing, but the state only changes if no load result has
         * arrived yet; the caller then gets cooldownCallback rather than failCallback.
         */
        private fun onTimeout(controller: RewardVideoController) {
            // 广告加载超时：关闭loading弹窗，更改超时状态
            EventReporter.report(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            if (!controller.loadFinished) {
                controller.timedOut = true
                controller.dismissLoadingDialog()
                controller.cooldownCallback?.call()
            }
        }
    }

    /**
     * 上报广告展示
     *
     * @param hid 广告的hid
     */
    private fun reportAdShow(hid: String) {
        // runCatching swallows any exception from building or subscribing to the record request,
        // so a failed report never interrupts the ad flow.
        runCatching {
            RecordLoader
                .loadPaged(
                    SceneProvider.getSceneId(),
                    4,
                    Pair(hid, 5)
                )
                .subscribe(EmptyObserver())
        }
    }

    /**
     * 上报广告记录（类型6），在获得奖励后关闭广告时调用
     *
     * @param hid 广告的hid
     */
    private fun reportAdClick(hid: String) {
        // Same request as reportAdShow, but with record type 6 paired with the hid.
        runCatching {
            RecordLoader
                .loadPaged(
                    SceneProvider.getSceneId(),
                    4,
                    Pair(hid, 6)
                )
                .subscribe(EmptyObserver())
        }
    }

    fun setActivity(activity: Activity?) {
        this.activityRef = WeakReference(activity)
    }

    fun setShowCallback(showCallback: Action?): RewardVideoController {
        this.showCallback = showCallback
        return this
    }
    fun setLoadFinished(loadFinished: Boolean) {
        this.loadFinished = loadFinished
    }

    fun setFailCallback(failCallback: ResultCallback<String>?): RewardVideoController {
        this.failCallback = failCallback
        return this
    }

    fun setCooldownCallback(cooldownCallback: Action?): RewardVideoController {
        this.cooldownCallback = cooldownCallback
        return this
    }

    fun setEcpmCallback(ecpmCallback: ResultCallback<Int>?): RewardVideoController {
        this.ecpmCallback = ecpmCallback
        return this
    }

    fun showLoadingDialog(activity: Activity) {
        // Any earlier dialog is dismissed first, so at most one dialog is referenced by this
        // controller.
        dismissLoadingDialog()
        val loadingDialog = AlertDialog.Builder(activity).create()
        try {
            loadingDialog.window?.setBackgroundDrawable(ColorDrawable())
            loadingDialog.setCancelable(false)
            loadingDialog.show()
            // Set after show(), so the custom layout replaces the content the AlertDialog installs
            // when it is shown.
            loadingDialog.setContentView(R.layout.loading_alert)
            loadingDialog.setCanceledOnTouchOutside(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Stored even if showing threw, so a later dismissLoadingDialog still tries to close it.
        this.loadingDialog = loadingDialog
    }

    fun dismissLoadingDialog() {
        loadingDialog?.let {
            try {
                it.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Cleared even when dismiss throws, so the next show never acts on a stale dialog.
        this.loadingDialog = null
    }

    fun getHandler(): Handler {
        return handler
    }

    fun getTimeoutRunnable(): Runnable {
        return timeoutRunnable
    }

    fun isTimedOut(): Boolean {
        return timedOut
    }

    fun showAd(ad: CAdVideoData<*>?) {
        EventReporter.report(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        dismissLoadingDialog()
        // A null ad from the loader is reported through failCallback after the dialog is already
        // closed.
        if (ad == null) {
            failCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return
        }

        rewarded = false
        successCallback?.back(ad)
        EventReporter.report(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Only renderType 1 is played; type 2 goes to failCallback, and any other value just ends
        // after the dialog closes.
        if (ad.renderType == 1) {
            ad.showAd(this@RewardVideoController.activity)
            ad.setRewardAdListener(object : RewardAdListener {
                override fun onDownloadStart() {}

                override fun onAdShow() {
                    // 广告展示上报广告展示
                    reportAdShow(ad.config.hid ?: "")
                    showCallback?.call()
                }

                override fun onAdClick(view: View?) {
                }

                override fun onDownloadFailed() {}

                override fun onDownloadProgress(current: Long, total: Long) {}

                override fun onDownloadFinished() {}

                override fun onInstalled() {}

                override fun onVideoComplete() {}

                override fun onReward() {
                    rewarded = true
                }

                override fun onAdClose() {
                    if (rewarded) {
                        // 发送视频播放完成回调
                        this@RewardVideoController.videoCompleteListener?.videoComplete(
                            ad.ecpm.toInt(),
                            ad.config.adid,
                            UserInfoProvider.getInstance().getUserId(),
                            ad.config.hid ?: ""
                        )
                        lastAdTime = System.currentTimeMillis()
                        // 奖励后关闭视频，上报记录
                        reportAdClick(ad.config.hid ?: "")
                    } else {
                        // ecpm is read null-safely here and falls back to 0 when absent.
                        ecpmCallback?.back(ad.ecpm?.toInt() ?: 0)
                    }
                }
            })
        } else if (ad.renderType == 2) {
            failCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
    }

    fun requestAd(ext: String?): RewardVideoController {
        if (handleNotLoggedIn()) {
            return this
        }
        val currentTimeMillis = System.currentTimeMillis()
        val lastTime = lastAdTime
        val elapsed = currentTimeMillis - lastTime
        // Example: with scanVideoLimit 30 and a reward 12,500 ms ago, 12,500 <= 30,000 blocks the
        // load and interval is 12, so the toast shows 18 between two decoded strings. An elapsed
        // time of exactly 30,000 ms is still blocked.
        if (lastTime != 0L && elapsed <= VmConf.loadConf().scanVideoLimit * 1000) {
            // 时间间隔，单位秒
            val interval = elapsed / 1000L
            ToastUtil.show(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                    (VmConf.loadConf().scanVideoLimit - interval) +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            cooldownCallback?.call()
            return this
        }
        return loadVideoAd(null)
    }

    /**
     * Same login and cooldown gates as requestAd; the ext toast and fallbackAction run only after
     * both pass, just before the load starts.
     */
    fun requestAdWithFallback(ext: String?, fallbackAction: Action?): RewardVideoController {
        if (handleNotLoggedIn()) {
            return this
        }
        val currentTimeMillis = System.currentTimeMillis()
        val lastTime = lastAdTime
        val elapsed = currentTimeMillis - lastTime
        if (lastTime != 0L && elapsed <= VmConf.loadConf().scanVideoLimit * 1000) {
            // 时间间隔，单位秒
            val interval = elapsed / 1000L
            ToastUtil.show(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                    (VmConf.loadConf().scanVideoLimit - interval) +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            cooldownCallback?.call()
            return this
        }
        if (ext != null) {
            ToastHelper.showToast(ext)
        }
        fallbackAction?.call()
        return loadVideoAd(null)
    }

    private fun loadVideoAd(container: ViewGroup?): RewardVideoController {
        // Both flags are reset before the SDK call, so a result or timeout left over from an
        // earlier request cannot affect this one.
        timedOut = false
        loadFinished = false
        activity?.let { showLoadingDialog(it) }
        val builder = BaseAdRequestConfig.Builder()
            .setRequestPosId(requestPosId)
            .setGoldPostion(false)
            .setAdPage(adPage)
            .setPosition(position)
            .build()
        SdkAdLoader.loadVideo(activity, builder, object : AdLoadListener<CAdVideoData<*>?> {
            override fun onAdLoad(ad: CAdVideoData<*>?) {
                // The load is marked finished and the timeout cancelled before showing, so a
                // timeout cannot fire while showAd runs.
                setLoadFinished(true)
                handler.removeCallbacks(timeoutRunnable)
                // If the timeout already fired, the loaded ad is dropped without being shown or
                // reported.
                if (!isTimedOut()) {
                    showAd(ad)
                }
            }

            // This path does not check timedOut, so after a timeout the caller can receive
            // failCallback following cooldownCallback.
            override fun onAdFail(error: String) {
                setLoadFinished(true)
                handler.removeCallbacks(timeoutRunnable)
                dismissLoadingDialog()
                failCallback?.back(error)
            }
        })
        EventReporter.report(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + VmConf.loadConf().adTimeout)
        // Posted after loadVideo returns; if the loader answers synchronously, removeCallbacks has
        // already run and the later timeout only reports its event, because loadFinished is true.
        // adTimeout is in seconds, so 8 becomes an 8,000 ms delay.
        handler.postDelayed(
            timeoutRunnable,
            (VmConf.loadConf().adTimeout.toLong()) * 1000L
        )
        return this
    }

    /**
     * Returns true after sending failCallback when no user is logged in, and both request methods
     * then return without loading.
     */
    private fun handleNotLoggedIn(): Boolean {
        if (!UserInfoProvider.getInstance().isLoggedIn()) { // 判断是否登录
            failCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            return true
        }
        return false
    }
}
