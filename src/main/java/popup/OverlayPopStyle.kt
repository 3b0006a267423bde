/*
 * A DialogTransition that works on its own: it inflates dialog_layout, applies the config's
 * background resource to the dialog container, and fades that container in and out. It ignores
 * layoutResId and inScreen and always uses its own fade animations. A tap on the root view
 * dismisses the dialog only when the config allows cancel on touch outside.
 */
package popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.android.base.helper.ViewUtil
import com.cydenex.firtree.R
import dialog.transition.DialogConfig
import dialog.transition.DialogTransition
import dialog.transition.PopupCallback

class OverlayPopStyle : DialogTransition {

    /**
     * Set by createView; before that, both animation methods do nothing, and startWindowAnimation
     * does not call its callback.
     */
    private var container: ViewGroup? = null

    override fun createView(
            inflater: LayoutInflater, parent: ViewGroup?, dialogConfig: DialogConfig?
    ): View {
        val view = inflater.inflate(R.layout.dialog_layout, parent, false)
        this.container = ViewUtil.findView(view, R.id.dialog_container)
        // The background is applied only when the config is non-null and returns a resource.
        val bgResId = dialogConfig?.getBackgroundColorRes()
        if (bgResId != null) {
            container?.setBackgroundResource(bgResId)
        }
        view.setOnClickListener { v -> dismissOnClick(dialogConfig, v) }
        return view
    }

    override fun setWindowAnimation(context: Context?, layoutResId: Int, inScreen: Boolean) {
        val container = container
        if (container != null) {
            // Restores the visibility that a previous fade out set to GONE, so the same container
            // can be shown again.
            if (container.visibility == View.GONE) {
                container.visibility = View.VISIBLE
            }
            val anim = AnimationUtils.loadAnimation(context, R.anim.popup_fade_in)
            container.startAnimation(anim)
        }
    }

    override fun startWindowAnimation(context: Context?, layoutResId: Int, inScreen: Boolean, callback: PopupCallback) {
        if (container != null) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.popup_fade_out)
            container!!.startAnimation(anim)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                // The container is hidden and onFinished is called only after the fade out
                // completes.
                override fun onAnimationEnd(animation: Animation) {
                    container!!.visibility = View.GONE
                    callback.onFinished()
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        }
    }

    /**
     * A null config, or one that is not cancelable on touch outside, leaves the tap with no
     * effect.
     */
    private fun dismissOnClick(dialogConfig: DialogConfig?, v: View?) {
        if (dialogConfig != null) {
            if (dialogConfig.isCancelableOnTouchOutside()) {
                dialogConfig.prepare()
            }
        }
    }
}
