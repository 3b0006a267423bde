/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package com.coohua.adsdkgroup.loader

import android.app.Activity
import android.os.Handler
import android.os.Looper
import adsdk.UserInfoProvider
import adtype.AdType
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.model.CAdData
import com.coohua.adsdkgroup.model.splash.CAdSplashData
import com.coohua.adsdkgroup.model.video.CAdVideoData
import listener.AdLoadListener
import java.util.UUID

/** Loads ads. Each answer comes on the main thread: a placeholder ad, or a failure when no ad can be served. */
object SdkAdLoader {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun loadBannerAd(activity: Activity?, config: BaseAdRequestConfig, listener: AdLoadListener<CAdData<Any>>) =
        load(activity, listener) {
            CAdData<Any>(config, AdType.BANNER, 1).also { ad -> config.parentView?.let { ad.renderTemplate(it) } }
        }

    @JvmStatic
    fun loadImgAd(activity: Activity?, config: BaseAdRequestConfig, listener: AdLoadListener<CAdData<Any>>) =
        load(activity, listener) { CAdData<Any>(config, AdType.IMAGE, 1) }

    @JvmStatic
    fun loadInsertAd(activity: Activity?, config: BaseAdRequestConfig, listener: AdLoadListener<CAdData<*>?>) =
        load(activity, listener) { CAdData<Any>(config, AdType.INSERT, 1) }

    @JvmStatic
    fun loadVideo(activity: Activity?, config: BaseAdRequestConfig, listener: AdLoadListener<CAdVideoData<*>?>) =
        load(activity, listener) { video(config, AdType.REWARD) }

    @JvmStatic
    fun loadFullScreenVideo(activity: Activity?, config: BaseAdRequestConfig, listener: AdLoadListener<CAdVideoData<*>>) =
        load(activity, listener) { video(config, AdType.FULL_SCREEN) }

    @JvmStatic
    fun loadSplash(activity: Activity?, splashType: Int, gold: Boolean, posId: String?, timeoutMs: Int, listener: AdLoadListener<CAdSplashData<*>>) =
        load(activity, listener) { CAdSplashData<Any>(posId, AdType.SPLASH) }

    private fun video(config: BaseAdRequestConfig, type: Int) =
        CAdVideoData<Any>(config, type, CAdVideoData.Config(config.requestPosId, UUID.randomUUID().toString()))

    private fun <A> load(activity: Activity?, listener: AdLoadListener<A>, make: () -> A) {
        handler.post {
            when {
                !UserInfoProvider.getInstance().isReady() -> listener.onAdFail("ad sdk not initialised")
                activity == null || activity.isFinishing -> listener.onAdFail("no activity to show the ad in")
                else -> listener.onAdLoad(make())
            }
        }
    }
}
