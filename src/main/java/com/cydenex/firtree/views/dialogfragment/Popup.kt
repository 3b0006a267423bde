/*
 * A full-screen dialog fragment that is set up through create(layoutRes) and the chained with*
 * setters, then shown with showFrom. When a view callback is set, onCreateView picks a presenter
 * from displayMode. That presenter builds the view and runs the window animations for showing and
 * dismissing. A CompositeDisposable lives from onCreateView to onDestroyView and is passed to the
 * view callback through bindView. Without a view callback, show does nothing and onStart closes
 * any showing dialog, so withViewCallback must be called before the popup is shown.
 */
package com.cydenex.firtree.views.dialogfragment

import android.app.Activity
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes

import com.gyf.immersionbar.ImmersionBar
import com.cydenex.firtree.R
import com.cydenex.firtree.views.dialogfragment.model.PopConfig

import popup.AlternateTitledPopStyle
import popup.CustomLayoutPopStyle
import popup.HidingTitledPopStyle
import popup.OverlayPopStyle
import popup.PlainPopStyle
import popup.TitledPopStyle

import dialog.transition.DialogConfig
import dialog.transition.DialogTransition
import dialog.transition.PopupCallback

import io.reactivex.disposables.CompositeDisposable

import codec.StringDecoder

import callback.Action
import callback.ResultCallback

class Popup : BasePopup(), DialogConfig {

    /**
     * Assigned only in onCreateView from displayMode; while it is null, dismissWithTransition
     * dismisses without animation.
     */
    private var presenter: DialogTransition? = null

    private var backHandler: ResultCallback<Popup>? = null
    /**
     * Receives the popup, its root view and the live disposables. show, onCreateView and onStart
     * all branch on whether this is set.
     */
    private var viewCallback: ((Popup, View, CompositeDisposable) -> Unit)? = null
    private var resumeAction: Action? = null
    private var destroyAction: Action? = null

    /**
     * Filled lazily by ensureTag and used as the fragment tag in showFrom.
     */
    @field:BasePopup.BundleField
    private var tag: String? = null
    /**
     * Created in onCreateView and cleared and nulled in onDestroyView. bindView needs it to be
     * non-null.
     */
    private var disposables: CompositeDisposable? = null

    /**
     * Set in onAttach. The Context overload sets it on API M and above, the Activity overload
     * below M, so it is set once per attach.
     */
    private var hostActivity: Activity? = null

    @get:LayoutRes
    @field:BasePopup.BundleField
    override var layoutRes = 0
        private set

    @field:BasePopup.BundleField
    private var cancelable = false

    @field:BasePopup.BundleField
    private var colorRes = 0

    /**
     * Used by setWindowAnimation when the view is created; hasTarget needs it to be non-zero.
     */
    @field:BasePopup.BundleField
    private var anchorId = 0

    /**
     * Used by startWindowAnimation on dismissal; hasTarget needs it to be non-zero.
     */
    @field:BasePopup.BundleField
    private var targetId = 0

    @field:BasePopup.BundleField
    private var config = PopConfig.ConfigBuilder().build()

    /**
     * Values 0 to 4 select the presenter style in onCreateView; any other value throws there.
     */
    @field:BasePopup.BundleField
    private var displayMode = 0


    /**
     * With a presenter, the dialog is dismissed in the animation's onFinished callback; without
     * one, the elvis branch dismisses at once.
     */
    private fun dismissWithTransition(animate: Boolean) {
        presenter?.startWindowAnimation(hostActivity, targetId, animate, object : PopupCallback {
            override fun onFinished() {
                dismissAllowingStateLoss()
            }
        })
                ?: dismissAllowingStateLoss()
    }

    private fun ensureTag(): String? {
        // Generated once and then kept, so repeated showFrom calls use the same tag.
        if (tag == null) tag = System.currentTimeMillis().toString() + ""
        return tag
    }

    /**
     * For example, anchorId 5 with targetId 0 gives false, so no animated transition runs.
     */
    private fun hasTarget(): Boolean = anchorId != 0 && targetId != 0

    @ColorRes
    override fun getBackgroundColorRes(): Int = colorRes

    /**
     * The popup is passed to the back handler when one is set; with no handler, dismiss runs.
     */
    override fun prepare() {
        backHandler?.back(this)
                ?: dismiss()
    }

    override fun isCancelableOnTouchOutside(): Boolean = cancelable

    /**
     * The animation runs only when both anchor and target ids are set.
     */
    override fun dismiss() = dismissWithTransition(hasTarget())

    /**
     * Makes dismissal a no-op when no dialog is currently showing.
     */
    override fun dismissAllowingStateLoss() {
        if (isDialogShowing) {
            super.dismissAllowingStateLoss()
        }
    }

    override fun getPopConfig(): PopConfig = config

    override fun bindView(view: View?) {
        // Both non-null assertions rely on onCreateView having run with a view callback.
        viewCallback?.invoke(this, view!!, disposables!!)
    }

    val isDialogShowing: Boolean
        get() = dialog != null && dialog?.isShowing == true


    protected fun setHostActivity(context: Context?) {
        this.hostActivity = context as Activity?
    }


    fun withBackHandler(backHandler: ResultCallback<Popup>): Popup {
        this.backHandler = backHandler
        return this
    }


    fun withConfig(config: PopConfig): Popup {
        this.config = config
        return this
    }


    /**
     * On API M and above this overload stores the host; the Activity overload covers older
     * versions.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setHostActivity(context)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every popup uses the full-screen dialog theme, whatever its display mode.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a callback, the default fragment view is used and no presenter or disposables
        // are created.
        viewCallback?.let {
            disposables = CompositeDisposable()
            val overlay = OverlayPopStyle()
            // The display mode selects the transition style
            presenter = when (displayMode) {
                0 -> CustomLayoutPopStyle(overlay)
                1 -> PlainPopStyle(overlay)
                2 -> HidingTitledPopStyle(overlay)
                3 -> AlternateTitledPopStyle(overlay)
                4 -> TitledPopStyle(overlay)
                else -> throw IllegalStateException(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + displayMode)
            }
            return presenter!!.createView(inflater, container, this)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * destroyAction runs first, then subscriptions added by the view callback are cleared together
     * with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        destroyAction?.call()
        disposables?.clear()
        disposables = null
    }

    override fun onResume() {
        super.onResume()
        resumeAction?.call()
    }

    override fun onStart() {
        super.onStart()
        // A popup with no view callback has nothing to show, so it closes itself once started.
        if (viewCallback == null) {
            if (isDialogShowing) dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).init()
        // Sets up the entry animation from anchorId, animated only when hasTarget holds.
        presenter!!.setWindowAnimation(hostActivity, anchorId, hasTarget())
        // Back-press cancelling follows the same flag as touching outside.
        isCancelable = isCancelableOnTouchOutside()
    }


    fun withDisplayMode(displayMode: Int): Popup {
        this.displayMode = displayMode
        return this
    }


    fun withViewCallback(viewCallback: (Popup, View, CompositeDisposable) -> Unit): Popup {
        this.viewCallback = viewCallback
        return this
    }


    /**
     * Skips showing when the activity is destroyed or the dialog is already showing. Exceptions
     * are only printed, and the popup is returned for chaining.
     */
    fun showFrom(activity: Activity): Popup {
        try {
            if (!activity.isDestroyed && !isDialogShowing) show(activity.fragmentManager, ensureTag())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * A fragment that is not yet added is removed and then added with the tag; one that is already
     * added is only shown. commitAllowingStateLoss lets this run after the state has been saved.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (viewCallback == null) return
        try {
            val transaction = manager.beginTransaction()
            if (!isAdded) {
                transaction.remove(this)
                transaction.add(this, tag)
            } else {
                transaction.show(this)
            }
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) setHostActivity(activity)
    }

    companion object {

        /**
         * Dismissal goes through the animated path, but only for a fragment that is attached.
         */
        fun dismissIfAdded(popup: Popup) {
            if (popup.isAdded) popup.dismiss()
        }

        /**
         * Stores the layout resource, which has a private setter, on a fresh popup.
         */
        fun create(@LayoutRes layoutRes: Int): Popup {
            val popup = Popup()
            popup.layoutRes = layoutRes
            return popup
        }
    }

}
