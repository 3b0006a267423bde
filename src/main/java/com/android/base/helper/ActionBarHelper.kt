/*
 * Finds the screen's ActionBarView and wraps it in a Builder. Each Builder setter configures the
 * bar and returns the Builder for chaining.
 */
package com.android.base.helper

import android.app.Activity
import android.view.View
import com.cydenex.firtree.R
import com.cydenex.firtree.about_cocos.view.ActionBarView

/** Wires the back arrow of the screen's own title bar (the view with id action_bar), where the screen has one. */
object ActionBarHelper {
    @JvmStatic
    fun attach(activity: Activity): Builder? = activity.findViewById<ActionBarView>(R.id.action_bar)?.let { Builder(it) }

    @JvmStatic
    fun create(activity: Activity): Builder? = attach(activity)

    class Builder(private val bar: ActionBarView) {
        fun setBackIcon(resId: Int): Builder = apply { bar.setUpIcon(resId) }

        // The lambda ignores which view was clicked.
        fun setBackListener(listener: () -> Unit): Builder = apply { bar.setBackListener { listener() } }

        fun setOnBackClickListener(listener: View.OnClickListener?): Builder = apply { bar.setBackListener(listener) }
    }
}
