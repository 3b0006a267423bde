/*
 * Shows the parent and lets the ad data render its own template into it. It then forwards the ad's
 * show and click events to the base callbacks. The listener's other events are ignored.
 */
package app.solnenia

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import listener.InterstitialAdListener
import com.android.base.helper.ViewUtil
import com.coohua.adsdkgroup.model.CAdData

class TemplateAdRenderer : AdViewRenderer() {
    override fun render(data: CAdData<Any>?, activity: Activity, parent: ViewGroup) {
        // Null data or a destroyed activity does nothing.
        if (data != null && !activity.isDestroyed) {
            ViewUtil.show(parent)
            data.renderTemplate(parent)
            // The listener is attached after renderTemplate. Only onAdShow and onAdClick reach the
            // renderer's callbacks.
            data.setAdEventListener(object : InterstitialAdListener {
                override fun onAdShow() {
                    notifyShow()
                }

                override fun onAdClick(view: View?) {
                    notifyClick()
                }

                override fun onAdEvent() {}
                override fun onAdClose() {}
                override fun onAdSkip() {}
                override fun onADStatusChanged() {}
                override fun onRenderFail() {}
            })
        }
    }
}
