/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package com.coohua.adsdkgroup.model

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import listener.DislikeListener
import listener.InterstitialAdListener

/** One loaded ad. The stand-in's ad is a placeholder view that says it is an ad. */
open class CAdData<T>(var adEntity: T?, val adType: Int, val renderType: Int) {
    var title: String? = "Ad"
    var desc: String? = "Ad placeholder"
    var imageUrl: String? = null
    protected var eventListener: InterstitialAdListener? = null
    private var dislikeListener: DislikeListener? = null
    protected var shownView: View? = null
    protected val handler = Handler(Looper.getMainLooper())

    fun setAdEventListener(listener: InterstitialAdListener?) {
        eventListener = listener
    }

    fun setDislikeListener(listener: DislikeListener?) {
        dislikeListener = listener
    }

    /** Shows the ad over the whole screen; a tap closes it. */
    fun renderScreen(activity: Activity?) {
        val content = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return eventListener?.onRenderFail() ?: Unit
        val view = placeholder(content, "AD  (tap to close)")
        view.setOnClickListener {
            eventListener?.onAdClick(it)
            destroy()
            eventListener?.onAdClose()
        }
        show(content, view)
        handler.post { eventListener?.onAdShow() }
    }

    /** Renders the ad's own template into [parent]. */
    fun renderTemplate(parent: ViewGroup?) {
        if (parent == null) return eventListener?.onRenderFail() ?: Unit
        val view = placeholder(parent, "AD")
        view.setOnClickListener { eventListener?.onAdClick(it) }
        show(parent, view)
        handler.post { eventListener?.onAdShow() }
    }

    /** The app drew the ad itself: clicks on these views count as ad clicks. */
    fun registerClickView(activity: Activity?, parent: ViewGroup?, clickViews: List<View>?, creativeViews: List<View>?) {
        (clickViews.orEmpty() + creativeViews.orEmpty()).forEach { v -> v.setOnClickListener { eventListener?.onAdClick(it) } }
    }

    open fun destroy() {
        (shownView?.parent as? ViewGroup)?.removeView(shownView)
        shownView = null
        adEntity = null
    }

    protected fun show(parent: ViewGroup, view: View) {
        parent.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        shownView = view
    }

    protected fun placeholder(parent: ViewGroup, label: String): TextView = TextView(parent.context).apply {
        text = label
        gravity = Gravity.CENTER
        textSize = 24f
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(0x55, 0x3F, 0x99))
        isClickable = true
    }
}
