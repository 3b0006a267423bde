/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package com.coohua.adsdkgroup.model.splash

import android.app.Activity
import android.view.ViewGroup
import com.coohua.adsdkgroup.model.CAdData
import listener.SplashEventListener

/** A splash ad: shown in the app's container for [SHOW_MS], then its time is over. */
class CAdSplashData<T>(entity: T?, adType: Int) : CAdData<T>(entity, adType, 1) {
    private var splashListener: SplashEventListener? = null

    fun setSplashAdListener(listener: SplashEventListener?) {
        splashListener = listener
    }

    fun renderSplash(activity: Activity?, container: ViewGroup?) {
        if (activity == null || container == null) {
            handler.post { splashListener?.onError("no container") }
            return
        }
        val view = placeholder(container, "AD  (splash)")
        view.setOnClickListener { splashListener?.onAdClicked() }
        show(container, view)
        handler.post { splashListener?.onAdShow() }
        handler.postDelayed({ if (shownView != null) splashListener?.onAdTimeOver() }, SHOW_MS)
    }

    companion object {
        const val SHOW_MS = 1500L
    }
}
