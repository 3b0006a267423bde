/*
 * Pixel conversions, screen size and small view helpers. Most conversions use the system display
 * density, not a context's. The visibility helpers return the same view, or null for a null view,
 * so calls can chain.
 */
package com.android.base.helper

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

object ViewUtil {
    /**
     * System density; only the context overload of dp2px reads a context's metrics instead.
     */
    private val density: Float get() = Resources.getSystem().displayMetrics.density

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, and adding 0.5 gives 28.
     */
    @JvmStatic fun dp2px(dp: Int): Int = (dp * density + 0.5f).toInt()
    @JvmStatic fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    @JvmStatic fun dp2pxFloat(dp: Int): Float = dp * density
    @JvmStatic fun dpToPx(dp: Float): Float = dp * density
    /**
     * Also rounds: 100 px at density 2.75 is about 36.4, which gives 36.
     */
    @JvmStatic fun toDp(px: Int): Int = (px / density + 0.5f).toInt()
    @JvmStatic fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
    @JvmStatic fun screenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : View?> findView(root: View?, id: Int): T = root?.findViewById<View>(id) as T

    /** Inflates [layout] into [parent] and returns the inflated view. */
    @JvmStatic
    fun inflateIn(@LayoutRes layout: Int, parent: ViewGroup): View {
        // Inflated without attaching so its layout params come from parent, then added; the return
        // value is the new view.
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        parent.addView(view)
        return view
    }

    @JvmStatic
    fun inflate(@LayoutRes layout: Int, parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(layout, parent, true)

    @JvmStatic fun show(view: View?): View? = view?.apply { visibility = View.VISIBLE }
    /**
     * Hidden but still taking its space; gone frees the space.
     */
    @JvmStatic fun hide(view: View?): View? = view?.apply { visibility = View.INVISIBLE }
    @JvmStatic fun gone(view: View?): View? = view?.apply { visibility = View.GONE }

    /** Readies a container for use: shown and laid out with its children. */
    @JvmStatic fun setup(view: View?): View? = view?.apply { visibility = View.VISIBLE; requestLayout() }

    /** Gives a button its pressed feedback. */
    @JvmStatic fun applyStyle(view: View?): View? = view?.apply { isClickable = true; isFocusable = true }
}
