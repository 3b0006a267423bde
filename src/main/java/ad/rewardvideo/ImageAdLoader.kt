/*
 * Requests an image ad through SdkAdLoader and, when asked, renders it into a parent view with a
 * renderer chosen by the ad's render type. create fixes the request values, the chained setters
 * attach optional callbacks, and load starts the request. releaseAd destroys the last ad that load
 * stored. The parent view is hidden both when a load fails and when the user picks a dislike
 * option on a rendered ad.
 */
package ad.rewardvideo

import android.app.Activity
import android.view.ViewGroup
import app.ads.AdSdkInit
import com.android.base.helper.ViewUtil
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.CAdData
import callback.ResultCallback
import listener.AdLoadListener
import listener.DislikeListener

class ImageAdLoader {
    private var activity: Activity? = null
    private var stringCallback: ResultCallback<String>? = null
    private var adCallback: ResultCallback<CAdData<Any>>? = null
    private var adData: CAdData<*>? = null
    private var position = 0
    private var page: String? = null
    private var parentView: ViewGroup? = null
    private var dislikeListener: DislikeListener? = null
    private var posId = 0
    private var adWidth = 0
    private var adHeight = 0
    /**
     * Does nothing until load has stored an ad with a non-null entity.
     */
    fun releaseAd() {
        if (adData != null && adData!!.adEntity != null) {
            adData!!.destroy()
        }
    }

    /**
     * showCmr decides whether a loaded ad is also rendered here, or only handed to adCallback for
     * the caller to display.
     */
    fun load(showCmr: Boolean): ImageAdLoader {
        if (activity == null) {
            return this
        }
        val config = BaseAdRequestConfig.Builder()
                .setRequestPosId(posId)
                .setGoldPostion(false)
                .setAdPage(page)
                .setAdWidth(adWidth)
                .setAdHeight(adHeight)
                .setPosition(position).setParentView(parentView).build()
        SdkAdLoader.loadImgAd(activity, config, object : AdLoadListener<CAdData<Any>> {
            // A null ad skips adCallback but still overwrites adData, so releaseAd then finds
            // nothing to destroy.
            override fun onAdLoad(ad: CAdData<Any>?) {
                if (ad != null) {
                    adCallback?.back(ad)
                }
                adData = ad
                if (ad != null) {
                    // Ads whose adType is 1017 still reach adCallback, but this loader gives them
                    // no dislike listener and never renders them.
                    if (ad.adType != 1017) {
                        if (showCmr) {
                            // Picking a dislike option hides the container before the optional
                            // outer listener is told. Cancelling changes nothing.
                            ad.setDislikeListener(object : DislikeListener {
                                override fun onSelected(index: Int, enforce: String) {
                                    ViewUtil.hide(parentView)
                                    dislikeListener?.onSelected(index, enforce)
                                }

                                override fun onCancel() {

                                }
                            })
                            // Rendering needs both the container and the activity. Without either,
                            // the ad is loaded and reported but not drawn.
                            if (parentView != null && activity != null) {
                                // AdSdkInit picks the renderer by ad.renderType, so the drawing
                                // code depends on the ad rather than on this loader.
                                val renderer = AdSdkInit.getRenderer(ad.renderType)
                                renderer.render(ad, activity!!, parentView!!)
                            }
                        }
                    }
                }
            }

            // A failed load hides the container first, then forwards the SDK's error text.
            override fun onAdFail(error: String) {
                ViewUtil.hide(parentView)
                stringCallback?.back(error)
            }
        })
        return this
    }


    fun setAdCallback(adCallback: ResultCallback<CAdData<Any>>?): ImageAdLoader {
        this.adCallback = adCallback
        return this
    }

    fun setStringCallback(stringCallback: ResultCallback<String>?): ImageAdLoader {
        this.stringCallback = stringCallback
        return this
    }

    companion object {
        fun create(activity: Activity, page: String?, position: Int, parentView: ViewGroup?, posId: Int, adWidth: Int, adHeight: Int): ImageAdLoader {
            val loader = ImageAdLoader()
            loader.activity = activity
            loader.page = page
            loader.position = position
            loader.parentView = parentView
            loader.posId = posId
            loader.adWidth = adWidth
            loader.adHeight = adHeight
            return loader
        }
    }
}
