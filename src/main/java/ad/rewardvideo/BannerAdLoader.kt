/*
 * Builds a banner ad request from the values fixed at creation and passes it to SdkAdLoader,
 * reporting the result through two optional callbacks. Callers get an instance from create, attach
 * callbacks with the chained setters, then call load. releaseAd later destroys whatever ad the
 * last successful load stored. A failed load hides the parent view and hands the error text to
 * stringCallback.
 */
package ad.rewardvideo

import android.app.Activity
import android.view.ViewGroup
import com.android.base.helper.EventReporter
import com.android.base.helper.ViewUtil
import com.coohua.adsdkgroup.config.BaseAdRequestConfig
import com.coohua.adsdkgroup.loader.SdkAdLoader
import com.coohua.adsdkgroup.model.CAdData
import callback.ResultCallback
import app.common.ConfigGate
import listener.AdLoadListener

class BannerAdLoader {
    private var activity: Activity? = null
    private var stringCallback: ResultCallback<String>? = null
    private var adCallback: ResultCallback<CAdData<Any>>? = null
    private var adData: CAdData<Any>? = null
    private var position = 0
    private var page: String? = null
    private var parentView: ViewGroup? = null
    private var posId = 0
    private var adWidth = 0
    private var adHeight = 0
    /**
     * Does nothing until load has stored an ad that still has an ad entity, so calling it before
     * any successful load is harmless.
     */
    fun releaseAd() {
        if (adData != null && adData!!.adEntity != null) {
            adData!!.destroy()
        }
    }

    /**
     * Returns this in every case so calls can chain. Nothing is requested while ConfigGate reports
     * enabled or when no activity was supplied, and then neither callback fires.
     */
    fun load(showCmr: Boolean): BannerAdLoader {
        if (ConfigGate.isEnabled()) {
            return this
        }
        if (activity == null) return this
        // Gold position is always off here. Slot, page, size, position and parent view all come
        // unchanged from create.
        val config = BaseAdRequestConfig.Builder()
                .setRequestPosId(posId)
                .setGoldPostion(false)
                .setAdPage(page)
                .setAdWidth(adWidth)
                .setAdHeight(adHeight)
                .setPosition(position)
                .setParentView(parentView).build()
        SdkAdLoader.loadBannerAd(activity, config, object : AdLoadListener<CAdData<Any>> {
            // The ad goes to adCallback before it is stored, so the callback runs even if
            // releaseAd is never called for it.
            override fun onAdLoad(ad: CAdData<Any>) {
                adCallback?.back(ad)
                EventReporter.log("")
                adData = ad
            }

            override fun onAdFail(error: String) {
                ViewUtil.hide(parentView)
                stringCallback?.back(error)
            }
        })
        return this
    }

    fun setAdCallback(adCallback: ResultCallback<CAdData<Any>>?): BannerAdLoader {
        this.adCallback = adCallback
        return this
    }

    fun setStringCallback(stringCallback: ResultCallback<String>?): BannerAdLoader {
        this.stringCallback = stringCallback
        return this
    }

    /**
     * create is the only place the request fields are assigned, and none has a setter. A different
     * slot, page or size therefore needs a new loader.
     */
    companion object {
        fun create(activity: Activity, page: String?, position: Int, parentView: ViewGroup?, posId: Int, adWidth: Int, adHeight: Int): BannerAdLoader {
            val loader = BannerAdLoader()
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
