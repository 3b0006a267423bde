/*
 * Shows a splash ad over the app and closes itself once the ad starts or ends playback, fails to
 * load, or a timeout runs out. onInit starts the ad load and a countdown side by side. A
 * successful load cancels the countdown so the ad can take over. Playback start or end, a load
 * failure and the countdown's finish all end in closeIfNotDestroyed. The countdown field is shared
 * by the timer, the ad callbacks and onDestroy, and it is cleared whenever the timer finishes or
 * is cancelled.
 */
package com.cydenex.firtree.controller.ad

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import ad.rewardvideo.SplashAdBuilder
import app.ads.AdSdkInit
import app.remote.ConfigIds
import app.track.EventTracker
import app.video.VideoPlayListener
import com.android.base.controller.BaseActivity
import com.android.base.helper.Pref
import com.coohua.adsdkgroup.model.splash.CAdSplashData
import com.cydenex.firtree.R
import com.cydenex.firtree.remote.model.VmConf
import codec.StringDecoder

class SplashHotActivity : BaseActivity(){

    /**
     * Ticks are ignored; only the finish matters, and it closes the screen unless a loaded ad
     * cancelled the timer first.
     */
    inner class SplashCountdownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            closeIfNotDestroyed()
            countdownTimer = null
        }
    }
    private var adContainer: FrameLayout? = null
    /**
     * Non-null only while a countdown is running; startCountdown checks for null so it never
     * starts a second timer.
     */
    private var countdownTimer: SplashCountdownTimer? = null

    /**
     * Guards finish so that late callbacks from the ad SDK or the timer do nothing once the
     * activity is destroyed.
     */
    private fun closeIfNotDestroyed() {
        if (!isDestroyed) {
            finish()
        }
    }

    override fun viewId(): Int = R.id.container

    override fun layoutId(): Int = R.layout.uk

    /**
     * Rounds to the nearest pixel, e.g. 16dp at density 2.75 gives 44px.
     */
    private fun dpToPx(dp: Int): Int =
        Math.round(dp * resources.displayMetrics.density)

    private fun pxToDp(px: Int): Int =
        Math.round(px / resources.displayMetrics.density)

    // On screens shorter than 667dp the image gets a smaller top margin
    private fun adjustTopMargin(view: ImageView) {
        // Compares the height in dp, e.g. 1920px at density 3 is 640dp, which is below the
        // threshold, so the margin becomes 16dp.
        if (pxToDp(getScreenHeight()) < 667) {
            val layoutParams = view.layoutParams
            if (layoutParams == null) {
                throw NullPointerException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
            // The cast throws ClassCastException if the parent's layout params carry no margins;
            // assigning layoutParams back makes the view request a new layout.
            val marginParams = layoutParams as ViewGroup.MarginLayoutParams
            marginParams.topMargin = dpToPx(16)
            view.layoutParams = marginParams
        }
    }

    private fun getScreenHeight(): Int = resources.displayMetrics.heightPixels

    private val adSlotId: String
        get() = StringDecoder.decode(byteArrayOf(),
            byteArrayOf())

    private fun startCountdown() {
        try {
            if (countdownTimer == null) {
                // The timeout from VmConf is in milliseconds, with one-second ticks; if loading
                // the config throws, the error is printed and no countdown runs, so only an ad
                // callback can close the screen.
                countdownTimer = SplashCountdownTimer(VmConf.loadConf().splashAdTimeOut, 1000L).apply {
                    start()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun cancelCountdown() {
        countdownTimer?.cancel()
        countdownTimer = null
    }

    override fun onInit() {
        super.onInit()
        adContainer = findView(R.id.ad_layout)
        loadSplashAd()
        startCountdown()
        EventTracker.logNamedEvent(adSlotId)
        val adImageView = findViewById<ImageView>(R.id.line)
        adjustTopMargin(adImageView)
    }

    private fun loadSplashAd() {
        // The SDK init runs before the splash request is built, on every load.
        AdSdkInit.init()
        SplashAdBuilder.create(this, adSlotId, 0, adContainer, ConfigIds.splashPosId, object : VideoPlayListener() {
            override fun onPlayStart() {
                closeIfNotDestroyed()
            }

            override fun onPlayEnd() {
                closeIfNotDestroyed()
            }
        })
            .setSuccessCallback { onAdLoaded(this, it) }
            .setFailCallback { onAdFailed(this, it) }
            .loadSplash()
        // When the config flag is set, the stored counter is read with a default of 0 and written
        // back plus one.
        if (VmConf.loadConf().splashHotAddCount) {
            // Count how often the hot splash has been shown
            val currentCount = Pref.getInt(StringDecoder.decode(byteArrayOf(),
                byteArrayOf()), 0)
            Pref.edit().putInt(StringDecoder.decode(byteArrayOf(),
                byteArrayOf()), currentCount + 1).apply()
        }
    }

    override fun onDestroy() {
        cancelCountdown()
        super.onDestroy()
    }

    /**
     * The load callbacks take the activity as an explicit argument rather than capturing it.
     */
    companion object {
        @JvmStatic
        fun start(activity: Activity?) {
            // A null caller starts nothing.
            activity?.startActivity(Intent(activity, SplashHotActivity::class.java))
        }

        private fun onAdLoaded(activity: SplashHotActivity, data: CAdSplashData<*>) {
            activity.cancelCountdown()
        }

        private fun onAdFailed(activity: SplashHotActivity, error: String) {
            activity.closeIfNotDestroyed()
        }
    }
}
