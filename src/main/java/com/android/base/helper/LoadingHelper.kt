/*
 * Shows a spinner centred in a container. show builds the spinner on first use and adds it,
 * dismiss only hides it, and release removes it so the next show builds a new one.
 */
package com.android.base.helper

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/** A spinner shown over a container while work runs. */
class LoadingHelper private constructor(private val container: ViewGroup?) {
    private var spinner: ProgressBar? = null

    fun show() {
        // Without a container, show does nothing.
        val parent = container ?: return
        // Created once and reused by later show calls until release.
        if (spinner == null) {
            spinner = ProgressBar(parent.context).also {
                parent.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
        }
        spinner?.visibility = android.view.View.VISIBLE
    }


    fun dismiss() {
        spinner?.visibility = android.view.View.GONE
    }

    fun release() {
        spinner?.let { container?.removeView(it) }
        spinner = null
    }

    companion object {
        @JvmStatic
        fun create(container: ViewGroup?): LoadingHelper = LoadingHelper(container)
    }
}
