/*
 * Base class for popup styles that wrap another DialogTransition: view creation and window
 * animations go to the delegate, and the subclass supplies a content view with its own animation.
 * On entry the delegate animates first and the content view starts its animation after it. On exit
 * the content animates out first, and the delegate's exit, which receives the callback, starts
 * only when that animation ends. bindContent fills the body container from DialogConfig and
 * applies the label-based height, the close button visibility and the padding.
 */
package popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.android.base.helper.ViewUtil
import com.cydenex.firtree.R
import codec.StringDecoder
import dialog.transition.DialogConfig
import dialog.transition.DialogTransition
import dialog.transition.PopupCallback
import util.StringUtils

abstract class AbstractPopStyle(val delegate: DialogTransition) : DialogTransition {

    /**
     * Subclasses return the view they inflated in createView; a null value skips the content
     * animation in both directions.
     */
    protected abstract fun getContentView(): View?

    override fun createView(
            inflater: LayoutInflater,
            parent: ViewGroup?,
            dialogConfig: DialogConfig?
    ): View {
        return delegate.createView(inflater, parent, dialogConfig)
    }

    override fun setWindowAnimation(context: Context?, layoutResId: Int, inScreen: Boolean) {
        delegate.setWindowAnimation(context, layoutResId, inScreen)
        // Only an entering animation touches the content view; when inScreen is false, only the
        // delegate animates.
        if (inScreen && getContentView() != null) {
            getContentView()!!.visibility = View.VISIBLE
            val anim = AnimationUtils.loadAnimation(context, layoutResId)
            getContentView()!!.startAnimation(anim)
        }
    }

    /**
     * layoutResId is loaded as an animation resource and used for the content view here as well as
     * being passed on to the delegate.
     */
    override fun startWindowAnimation(context: Context?, layoutResId: Int, inScreen: Boolean, callback: PopupCallback) {
        if (inScreen && getContentView() != null) {
            val anim = AnimationUtils.loadAnimation(context, layoutResId)
            getContentView()!!.startAnimation(anim)
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    getContentView()!!.visibility = View.GONE
                    delegate.startWindowAnimation(context, layoutResId, inScreen, callback)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        } else {
            delegate.startWindowAnimation(context, layoutResId, inScreen, callback)
        }
    }

    /**
     * Tapping the close button calls prepare on the config, which must be non-null here.
     */
    private fun dismissOnClick(dialogConfig: DialogConfig?, v: View?) {
        dialogConfig!!.prepare()
    }

    /**
     * root must contain R.id.body, and the config's layout is inflated into it before the close
     * button and pop config are applied; a null dialogConfig throws in attachContent.
     */
    protected fun bindContent(dialogConfig: DialogConfig?, root: View?) {
        val container: ConstraintLayout = ViewUtil.findView(root, R.id.body)
        attachContent(dialogConfig, container)

        val imgClose: ImageView? = ViewUtil.findView(root, R.id.img_close)
        imgClose?.setOnClickListener { v: View? ->
            dismissOnClick(dialogConfig, v)
        }

        val popConfig = dialogConfig!!.getPopConfig()
        if (popConfig != null) {
            if (StringUtils.isNotEmpty(popConfig.label)) {

                // Height follows the width scaled by the two numbers in the label: width * second / first
                container.post(Runnable {
                    // post defers the work until the container has been laid out, so
                    // container.width holds its measured size.
                    try {
                        val params = container.layoutParams ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        // For example, a label holding 16 and 9 on a container 1080 px wide gives
                        // a height of 1080 * 9 / 16 = 607 px with integer division; a part that is
                        // not a number is caught as NumberFormatException.
                        val pair = popConfig.label!!.split(*arrayOf())
                            .toTypedArray()
                        params.height = container.width * pair[1].toInt() / pair[0].toInt()
                        container.requestLayout()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                })
            }
            // The close button is shown only when the popup is dismissible.
            imgClose?.visibility =
                if (popConfig.isDismissible) View.VISIBLE else View.GONE

            // Margins are read as left, top, right and bottom in dp and become the padding of the
            // body; the array needs at least four entries.
            if (popConfig.margins!= null) {
                container.setPadding(
                    ViewUtil.dp2px(popConfig.margins!![0]),
                    ViewUtil.dp2px(popConfig.margins!![1]),
                    ViewUtil.dp2px(popConfig.margins!![2]),
                    ViewUtil.dp2px(popConfig.margins!![3])
                )
            }
        }
    }

    /**
     * Inflates the config's layoutRes into the container and hands the inflated view to bindView.
     */
    protected fun attachContent(dialogConfig: DialogConfig?, container: ViewGroup) {
        dialogConfig!!.bindView(ViewUtil.inflateIn(dialogConfig.layoutRes, container))
    }
}
