/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package com.coohua.adsdkgroup.model.video

import android.app.Activity
import android.view.ViewGroup
import com.coohua.adsdkgroup.model.CAdData
import listener.RewardAdListener

/** A video ad: it plays for [PLAY_MS] over the screen, then completes, rewards and closes, in that order; a tap skips it, closing it unrewarded. */
class CAdVideoData<T>(entity: T?, adType: Int, val config: Config) : CAdData<T>(entity, adType, 1) {
    /** The placeholder has no auction price. */
    val ecpm: Int = 0
    val eCPM: Double get() = ecpm.toDouble()
    private var rewardListener: RewardAdListener? = null

    class Config(val adid: Int, val hid: String?)

    fun setRewardAdListener(listener: RewardAdListener?) {
        rewardListener = listener
    }

    fun showAd(activity: Activity?) {
        val content = activity?.findViewById<ViewGroup>(android.R.id.content)
        if (content == null) {
            handler.post { rewardListener?.onAdError() }
            return
        }
        val view = placeholder(content, "AD  (video, tap to skip)")
        val played = Runnable {
            rewardListener?.onVideoComplete()
            rewardListener?.onReward()
            destroy()
            rewardListener?.onAdClose()
        }
        view.setOnClickListener {
            handler.removeCallbacks(played)
            rewardListener?.onAdSkip()
            destroy()
            rewardListener?.onAdClose()
        }
        show(content, view)
        handler.post { rewardListener?.onAdShow() }
        handler.postDelayed(played, PLAY_MS)
    }

    companion object {
        const val PLAY_MS = 1000L
    }
}
