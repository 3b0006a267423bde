/*
 * Loads a splash ad and reports when it ends to a VideoPlayListener, taking one of three paths.
 * When ConfigGate is enabled, it ends at once without requesting anything. When the AdConfigData
 * strategy id is 3, it shows an interstitial through InterstitialAdBuilder on the main thread
 * instead. Otherwise it asks SdkAdLoader for a splash and renders it into the given container. The
 * activity is held weakly, so each step checks it again before using it.
 */
package ad.rewardvideo

import android.app.Activity
import android.os.Handler
import android.view.ViewGroup
import com.android.base.helper.ViewUtil
import com.coohua.adsdkgroup.config.AdConfigData
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.CAdData
import com.coohua.adsdkgroup.model.splash.CAdSplashData
import app.common.ConfigGate
import app.remote.ConfigIds
import app.video.VideoPlayListener
import listener.AdLoadListener
import listener.SplashEventListener
import codec.StringDecoder
import callback.ResultCallback
import java.lang.ref.WeakReference

/**
 * <pre>
 *     desc   : 开屏广告创建
 * </pre>
 */
class SplashAdBuilder {
    /**
     * Held weakly so that this builder does not keep the activity alive while the SDK request is
     * pending.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var posId: String? = null
    private var timeoutMs = 0
    private var container: ViewGroup? = null
    private var splashType = 0

    private var loadedSplash: CAdSplashData<*>? = null
    private var successCallback: ResultCallback<CAdSplashData<*>>? = null
    private var failCallback: ResultCallback<String>? = null
    private var splashCallback: VideoPlayListener? = null

    companion object{
        fun create(activity: Activity, posId: String?, timeoutMs: Int, container: ViewGroup?, splashType: Int, splashCallback: VideoPlayListener?) : SplashAdBuilder{
            return SplashAdBuilder().apply {
                this.activityRef = WeakReference(activity)
                this.posId = posId
                this.timeoutMs = timeoutMs
                this.container = container
                this.splashType = splashType
                this.splashCallback = splashCallback
            }
        }
    }

    fun setSuccessCallback(successCallback: ResultCallback<CAdSplashData<*>>): SplashAdBuilder {
        this.successCallback = successCallback
        return this
    }

    fun setFailCallback(failCallback: ResultCallback<String>): SplashAdBuilder {
        this.failCallback = failCallback
        return this
    }

    fun loadSplash() : SplashAdBuilder{
        // With the gate on, playback ends at once: no ad is requested, and neither successCallback
        // nor failCallback is called.
        if (ConfigGate.isEnabled()) {
            splashCallback?.onPlayEnd()
            return this
        }

        // If the activity is gone, or create was not used, this returns without notifying any
        // callback.
        if (activityRef?.get() == null) return this
        if (AdConfigData.getInstance().strategyId == 3 ) {//开屏点睛插屏形式
            // post runs the block later on the activity's main looper, so loadSplash returns
            // before the interstitial request starts.
            val mHandler = Handler(activityRef!!.get()!!.mainLooper)
            mHandler.post {
                try {
                   // The arguments map in order to create's adPage, position, requestPosId,
                   // showType and delay. On this path, this builder's own successCallback and
                   // failCallback are never called.
                   InterstitialAdBuilder.create(activityRef?.get()!!, StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0, ConfigIds.interstitialPosId, ViewUtil.toDp(ViewUtil.screenWidth()) - 60, 500)
                            .setSuccessCallback(object : ResultCallback<CAdData<*>> {
                                override fun back(cAdData: CAdData<*>) {
                                }
                            })
                            .setCloseCallback(object : ResultCallback<Boolean> {
                                // Closing the interstitial ends the splash flow, the same as a
                                // load failure does.
                                override fun back(b: Boolean?) {
                                    splashCallback?.onPlayEnd()
                                }
                            })
                            .setFailCallback(object : ResultCallback<String> {
                                override fun back(s: String) {
                                    splashCallback?.onPlayEnd()
                                }
                            })
                            .loadAd()
                } catch (e: Exception) {
                    // Any exception thrown while building or starting the request, including from
                    // the non-null assertion on a collected activity, is only printed, and
                    // splashCallback then gets no onPlayEnd.
                    e.printStackTrace()
                }
            }
        } else {
            // splashType, posId and timeoutMs are passed straight to the SDK, while the boolean
            // argument is fixed at false.
            SdkAdLoader.loadSplash(activityRef?.get(), splashType, false, posId, timeoutMs, object : AdLoadListener<CAdSplashData<*>>{
                override fun onAdLoad(cAdData: CAdSplashData<*>) {
                    // The ad is stored and the success callback is notified before the event
                    // listener is attached and before the ad is rendered.
                    loadedSplash = cAdData
                    successCallback?.back(cAdData)
                    cAdData.setSplashAdListener(object : SplashEventListener{
                        // A click maps to onPlayStart, while skip, error and time-over all map to
                        // onPlayEnd; the show event is ignored.
                        override fun onAdClicked() {
                            splashCallback?.onPlayStart()
                        }

                        override fun onAdShow() {
                        }

                        override fun onAdSkip() {
                            splashCallback?.onPlayEnd()
                        }

                        override fun onError(s: String) {splashCallback?.onPlayEnd()
                        }

                        override fun onAdTimeOver() {
                            splashCallback?.onPlayEnd()
                        }
                    })
                    activityRef?.let {
                        // The ad is rendered only if the activity is still alive; otherwise it
                        // stays in loadedSplash and nothing ends the flow.
                        if(it.get() != null){
                            cAdData.renderSplash(it.get(), container)
                        }
                    }
                }

                override fun onAdFail(s: String) {
                    // SDK failures go only to failCallback and not to splashCallback, whereas on
                    // the interstitial path a failure ends playback.
                    failCallback?.back(s)
                }
            })
        }
        return this
    }

}
