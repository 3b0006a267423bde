/*
 * Requests an interstitial ad through SdkAdLoader and routes its outcome to callbacks supplied by
 * the caller. A caller builds an instance with create, attaches success, close and fail callbacks
 * with the chained setters, and then calls loadAd. The SDK listener reads the callback fields only
 * when it fires, so a setter call still counts if it lands before the SDK answers. On load, the ad
 * goes to the success callback, gets close and dislike listeners, and is rendered on the stored
 * activity; a failure message goes to the fail callback.
 */
package ad.rewardvideo

import android.app.Activity
import android.view.View
import com.android.base.helper.ViewUtil
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.CAdData
import listener.AdLoadListener
import listener.DislikeListener
import listener.InterstitialAdListener
import callback.ResultCallback

/**
 * <pre>
 *     desc   : 插屏广告创建
 * </pre>
 */
class InterstitialAdBuilder {
    private var activity: Activity? = null
    private var showType: Int = 0
    private var delay: Int = 0
    private var requestPosId = 0
    private var adPage: String? = null
    private var position = 0

    private var loadedAd: CAdData<*>? = null
    private var successCallback: ResultCallback<CAdData<*>>? = null
    private var closeCallback: ResultCallback<Boolean>? = null
    private var failCallback: ResultCallback<String>? = null
    private var dislikeListener: DislikeListener? = null

    companion object {
        /**
         * Fills every configuration field at once, and the builder then holds a strong reference
         * to the activity for as long as it lives.
         */
        fun create(activity: Activity, adPage: String?, position: Int, requestPosId: Int, showType: Int, delay: Int): InterstitialAdBuilder{
            return InterstitialAdBuilder().apply {
                this.activity = activity
                this.adPage = adPage
                this.position = position
                this.requestPosId = requestPosId
                this.showType = showType
                this.delay = delay
            }

        }
    }

    fun setSuccessCallback(successCallback: ResultCallback<CAdData<*>>): InterstitialAdBuilder {
        this.successCallback = successCallback
        return this
    }

    fun setCloseCallback(closeCallback: ResultCallback<Boolean>): InterstitialAdBuilder {
        this.closeCallback = closeCallback
        return this
    }

    fun setFailCallback(failCallback: ResultCallback<String>): InterstitialAdBuilder {
        this.failCallback = failCallback
        return this
    }

    fun loadAd(): InterstitialAdBuilder{
        // For example, if toDp of the screen width gives 360, the width is 300 and the height is
        // 300 * 3 / 2 = 450; with 361, the height becomes 903 / 2 = 451 after integer division.
        val adWidth = ViewUtil.toDp(ViewUtil.screenWidth()) - 60
        val adHeight = adWidth * 3 / 2
        val adConfig =  BaseAdRequestConfig.Builder()
                .setRequestPosId(requestPosId)
                .setGoldPostion(false)
                .setAdPage(adPage)
                .setAdWidth(adWidth)
                .setAdHeight(adHeight)
                .setPosition(position)
                .build()

        SdkAdLoader.loadInsertAd(activity, adConfig, object : AdLoadListener<CAdData<*>?>{
            override fun onAdLoad(cAdData: CAdData<*>?){
               // A null result is dropped silently, so the caller gets neither a success nor a
               // failure callback.
               if(cAdData == null) return
                // The success callback sees the ad before its event listener is attached and
                // before it is rendered.
                successCallback?.back(cAdData)
                loadedAd = cAdData
                cAdData.setAdEventListener(object : InterstitialAdListener{
                    override fun onVideoComplete() {

                    }

                    override fun onADStatusChanged() {
                    }

                    override fun onAdClick(view: View?) {
                    }

                    override fun onAdShow() {

                    }

                    override fun onAdSkip() {
                    }

                    // Close is the only ad event passed on, and it always reports true; the other
                    // events are ignored.
                    override fun onAdClose() {
                        closeCallback?.back(true)
                    }

                    override fun onRenderFail() {
                    }

                })
                // Rendering comes after the event listener is set, so the close handler is already
                // in place when the ad is shown.
                cAdData.renderScreen(activity)
                cAdData.setDislikeListener(object : DislikeListener {
                    override fun onCancel() {
                    }

                    // Only a dislike selection is forwarded, and only if dislikeListener is
                    // non-null; a cancel is ignored.
                    override fun onSelected(index: Int, reason: String) {
                        dislikeListener?.onSelected(index, reason)
                    }
                })
            }

             // The SDK's failure message is passed on unchanged.
             override fun onAdFail(s: String) {
                 failCallback?.back(s)
             }
        })
        return this
    }

}
