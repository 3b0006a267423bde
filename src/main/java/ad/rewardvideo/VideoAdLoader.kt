/*
 * Loads a full-screen rewarded video through SdkAdLoader. When the user has earned the reward and
 * closed the video, it passes a reward amount derived from the ad's eCPM to a completion listener.
 * show is the entry point: it checks ConfigGate and a cooldown shared by every instance before
 * loadVideo builds the request and attaches a fresh VideoLoadListener. That listener shows
 * render-type 1 videos at once and tracks the reward flag across the SDK callbacks. On a rewarded
 * close it records the close time that the next show compares against.
 */
package ad.rewardvideo

import android.app.Activity
import android.view.View
import app.ads.EventReporter as AdEventReporter
import com.android.base.helper.EventReporter
import com.android.base.helper.ToastUtil
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.video.CAdVideoData
import com.cydenex.firtree.remote.model.VmConf
import callback.Action
import callback.ResultCallback
import util.StringUtils
import codec.StringDecoder
import app.common.ConfigGate
import listener.AdLoadListener
import listener.RewardAdListener
import user.UserInfoProvider
import app.video.VideoCompleteListener

class VideoAdLoader {
    private var page: String? = null
    private var position = 0
    /**
     * Public, unlike the other request fields. loadVideo and showAd read whatever activity it
     * holds at the moment they run.
     */
    var activity: Activity? = null
    private var posId = 0
    private var rewardCallback: VideoCompleteListener? = null
    private var stringCallback: ResultCallback<String>? = null
    private var adCallback: ResultCallback<CAdVideoData<*>>? = null
    private var limitCallback: Action? = null
    /**
     * A new instance is made for each request, so the rewarded flag starts false for every video.
     */
    private inner class VideoLoadListener : AdLoadListener<CAdVideoData<*>> {
        private var rewarded = false
        override fun onAdLoad(data: CAdVideoData<*>?) {
            // A null result is reported on stringCallback as a failure, not passed to adCallback.
            if (data == null) {
                stringCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                return
            }
            if (adCallback != null)
                adCallback!!.back(data)
            EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Render type 1 is shown immediately. Type 2 only sends a message to stringCallback.
            // Any other type reaches adCallback but is never shown.
            if (data.renderType == 1) {
                data.showAd(activity)
                data.setRewardAdListener(object : RewardAdListener {
                    override fun onAdClick(view: View) {}
                    override fun onAdShow() {
                        AdEventReporter.reportWithPage(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 4, 5)
                    }

                    override fun onReward() {
                        // Only the flag is set here. The payout waits for onAdClose, so the reward
                        // is paid when the video is closed.
                        rewarded = true
                    }

                    override fun onAdSkip() {}
                    override fun onAdClose() {
                        // Closing without a prior onReward, or with no rewardCallback, pays
                        // nothing and leaves the cooldown unchanged.
                        if (rewardCallback != null && rewarded) {
                            // The reward is eCPM truncated to an integer. For example, 12.7
                            // becomes 12, and any value below 1 gives 0.
                            val reward = data.eCPM.toDouble().toInt()
                            rewardCallback?.videoComplete(reward, 0, UserInfoProvider.getInstance().userId, "")
                            // Written to the companion, so the cooldown applies to every
                            // VideoAdLoader, not just this one.
                            setLastShowTime(System.currentTimeMillis())
                            AdEventReporter.reportWithPage(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 4, 6)
                        }
                    }

                    override fun onAdError() {}
                    override fun onVideoComplete() {}
                    override fun onProgress(current: Long, total: Long) {}
                    override fun onDownloadFinished() {}
                    override fun onInstalled() {}
                })
            } else if (data.renderType == 2) {
                stringCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }

        override fun onAdFail(error: String) {
            EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + error)
            stringCallback?.back(error)
        }
    }

    /**
     * Re-read on each show, so a change in ConfigGate takes effect on the next call.
     */
    private val isBlocked: Boolean
        get() = ConfigGate.isEnabled()

    /**
     * Only slot, page and position go into this request. Unlike the image and banner loaders, no
     * size or parent view is set.
     */
    private fun loadVideo(): VideoAdLoader {
        val config = BaseAdRequestConfig.Builder().setRequestPosId(posId).setGoldPostion(false).setAdPage(page).setPosition(position).build()
        EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        SdkAdLoader.loadFullScreenVideo(activity, config, VideoLoadListener())
        return this
    }

    fun show(enforce: String?): VideoAdLoader {
        if (isBlocked) return this
        // A zero sLastShowTime means no rewarded close has happened yet, so the first show is
        // never held back.
        val diff = System.currentTimeMillis() - sLastShowTime
        val scanVideoLimit = VmConf.loadConf().scanVideoLimit
        // Cooldown: refuse a new video while the last one was closed less than scanVideoLimit seconds ago
        if (sLastShowTime != 0L && diff <= scanVideoLimit * 1000) {
            // Example: with scanVideoLimit 30 and a close 12.4 s ago, diff is 12400, which is at
            // most 30000. show is refused and the toast counts 30 - 12 = 18 seconds.
            ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (scanVideoLimit - diff / 1000) + StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            limitCallback?.call()
            return this
        }
        // A non-empty enforce text is shown as a toast before loading. Null or empty skips the
        // toast.
        if (StringUtils.isNotEmpty(enforce)) {
            ToastUtil.show(enforce)
        }
        return loadVideo()
    }

    fun setStringCallback(stringCallback: ResultCallback<String>?): VideoAdLoader {
        this.stringCallback = stringCallback
        return this
    }

    fun setLimitCallback(limitCallback: Action?): VideoAdLoader {
        this.limitCallback = limitCallback
        return this
    }

    companion object {
        /**
         * Time of the last rewarded close in milliseconds, shared across all instances. It is 0
         * until the first one.
         */
        private var sLastShowTime: Long = 0
        /**
         * Public, so other code can also start or reset the cooldown. Passing 0 lifts it until the
         * next rewarded close.
         */
        fun setLastShowTime(lastShowTime: Long) {
            sLastShowTime = lastShowTime
        }

        /**
         * Only the request values and the reward listener are set here. stringCallback and
         * limitCallback come from the chained setters.
         */
        fun create(activity: Activity, page: String?, position: Int,
                   callback: VideoCompleteListener?, posId: Int): VideoAdLoader {
            val loader = VideoAdLoader()
            loader.activity = activity
            loader.page = page
            loader.position = position
            loader.rewardCallback = callback
            loader.posId = posId
            return loader
        }
    }
}
