/*
 * Shows a list of buttons, one per entry in items, and runs a dialog, update check, event report
 * or rewarded-video request depending on which button is tapped. initView wires a RecyclerView to
 * a PopAdapter and a DividerDecoration, submits the item list, then registers a click callback
 * that routes the tapped position to onItemSelected. PopAdapter builds each row as a plain Button
 * and forwards its clicks through a stored ResultCallback. The remaining private methods are the
 * actions that onItemSelected dispatches to, each opening a dialog, a page or a toast on this
 * activity.
 */
package com.cydenex.firtree.about_cocos.pager

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import adtype.AdType
import callback.Action
import callback.ResultCallback
import codec.StringDecoder
import com.android.base.helper.EventReporter
import com.android.base.helper.ToastUtil
import com.android.base.helper.ViewUtil
import com.cydenex.firtree.R
import com.cydenex.firtree.about_cocos.base.BaseAdaptActivity
import com.cydenex.firtree.about_cocos.pop.NDialog
import com.cydenex.firtree.remote.model.VmConf
import com.cydenex.firtree.remote.model.VmVersion
import com.cydenex.firtree.support_tech.browser.BrowserActivity
import com.cydenex.firtree.views.dialogfragment.Popup
import com.cydenex.firtree.views.dialogfragment.model.PopConfig
import app.common.KeyProvider
import app.device.IntentLauncher
import io.reactivex.disposables.CompositeDisposable
import ad.rewardvideo.RewardVideoController
import app.track.EventTracker
import app.video.VideoCompleteListener

class PopTestActivity : BaseAdaptActivity() {

    /**
     * Button labels, 13 in all; the position of a label in this array is the index that
     * onItemSelected switches on, so reordering entries changes which action each button triggers.
     */
    private val items: Array<String> = arrayOf(
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    )
    /**
     * Stays null until initView runs, so every use below goes through safe calls.
     */
    private var recyclerView: RecyclerView? = null

    companion object {
        /**
         * Starts this activity from any context with a plain explicit intent and no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, PopTestActivity::class.java))
        }
    }

    /**
     * Returned to BaseAdaptActivity as the layout resource for this screen; it must contain a view
     * with id recyclerView, because initView looks it up.
     */
    override fun getLayoutId(): Int = R.layout.fragment_pop_test_layout

    override fun initView() {
        val popAdapter = PopAdapter(object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = false
            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = false
        })

        recyclerView = findView<RecyclerView>(R.id.recyclerView)
        ViewUtil.setup(recyclerView)
        recyclerView?.addItemDecoration(DividerDecoration())
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = popAdapter

        // The list is submitted before the click listener is set; this is fine because PopAdapter
        // reads its listener only when a button is clicked, not when rows are bound.
        popAdapter.submitList(items.toList())
        popAdapter.setClickListener { position ->
            onItemSelected(this, position)
        }
    }

    private fun onDismiss() {}

    // Opens the test dialog matching the clicked list position.
    private fun onItemSelected(activity: PopTestActivity, index: Int?) {
        when (index) {
            0 -> onCancel()
            1 -> NDialog.showLogout(activity)
            // The lambda passed to showCloseAccount runs openConfiguredUrl.
            2 -> NDialog.showCloseAccount(activity) { openConfiguredUrl(activity) }
            3 -> NDialog.showReLogin(activity, object : Action {
                override fun call() {}
            })
            4 -> NDialog.showLogout(activity)
            5 -> NDialog.showInsertInviteCode(activity, null)
            6 -> displayMessage(activity)
            7 -> {}
            8 -> VmVersion.get().checkUpdate(activity)
            9 -> VmVersion.get().showOptionalDialog(activity)
            // Sends two decoded strings to EventReporter and opens no UI.
            11 -> EventReporter.report(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            12 -> {
                EventReporter.report(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                )
                // Builds a reward video controller with a decoded key, 0 and AdType.REWARD, then
                // chains the callbacks. The ecpm, fail and completion callbacks each show a toast
                // with the received value appended, and the cooldown callback and the trailing
                // lambda of requestAdWithFallback each show a fixed toast.
                RewardVideoController.create(
                    activity,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    0,
                    object : VideoCompleteListener() {
                        override fun videoComplete(status: Int, errorCode: Int, tip: String, encryptCpmStr: String) {
                            ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + status)
                        }
                    },
                    AdType.REWARD,
                ).setEcpmCallback(object : ResultCallback<Int> {
                    override fun back(t: Int) {
                        ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + t)
                    }
                }).setShowCallback {
                }.setFailCallback { brand ->
                    logValue(brand)
                }.setCooldownCallback {
                    showSecondCallback()
                }.requestAdWithFallback(StringDecoder.decode(byteArrayOf(), byteArrayOf())) {
                    showFirstCallback()
                }
            }
            else -> {}
        }
    }

    private fun openConfiguredUrl(activity: PopTestActivity) {
        // Reads qqAndroidKey from the loaded VmConf and opens it only when it is non-null, so a
        // missing value silently does nothing.
        val url = VmConf.loadConf().qqAndroidKey
        if (url != null) {
            IntentLauncher.openUrl(activity, url)
        }
    }

    private fun displayMessage(activity: PopTestActivity) {
        // Only the title is set on the config; the body text is filled in later by
        // wrapErrorMessage when the popup view is created.
        val msgConfig = PopConfig.ConfigBuilder()
            .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .build()
        // withDisplayMode receives 0, and withViewCallback hands the inflated fragment_pop_payload
        // view to wrapErrorMessage before showFrom attaches the popup to this activity.
        Popup.create(R.layout.fragment_pop_payload).withConfig(msgConfig).withDisplayMode(0)
            .withViewCallback { popup, view, disposable -> wrapErrorMessage(popup, view, disposable) }
            .showFrom(activity)
    }

    /**
     * Fills the popup's message text, makes confirmButton dismiss the popup, and hides the view
     * held in cancelButton, which leaves one button to close it. The ids textView, tip_tv and
     * confirmButton must exist in fragment_pop_payload, or findViewById returns null and the text
     * and listener assignments fail.
     */
    private fun wrapErrorMessage(popup: Popup, view: View, disposable: CompositeDisposable) {
        val messageView = view.findViewById<TextView>(R.id.textView)
        val cancelButton = view.findViewById<TextView>(R.id.tip_tv)
        val confirmButton = view.findViewById<TextView>(R.id.confirmButton)
        messageView.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        confirmButton.setOnClickListener { Popup.dismissIfAdded(popup) }
        cancelButton.visibility = View.GONE
    }

    private fun onCancel() {
        // Both buttons launch BrowserActivity, confirm with KeyProvider.selectKey() and cancel
        // with selectKeyFallback(), and each logs a separate event pair. The trailing lambda calls
        // onDismiss, which has an empty body.
        NDialog.showFirstOpenHint(this, object : NDialog.ButtonListener {
            override fun onConfirm() {
                BrowserActivity.launch(this@PopTestActivity, KeyProvider.selectKey())
                EventTracker.logEvent2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }

            override fun onCancel() {
                BrowserActivity.launch(this@PopTestActivity, KeyProvider.selectKeyFallback())
                EventTracker.logEvent2(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }) {
            onDismiss()
        }
    }

    private fun logValue(value: String) {
        ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value)
    }

    private fun showFirstCallback() {
        ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private fun showSecondCallback() {
        ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    private inner class ButtonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast requires onCreateViewHolder to pass a Button; any other view type would throw
         * here.
         */
        val button: Button = view as Button
    }

    private inner class PopAdapter(itemCallback: DiffUtil.ItemCallback<String>) :
        ListAdapter<String, ButtonViewHolder>(itemCallback) {

        /**
         * Null until setClickListener is called; before that, clicks are ignored through the safe
         * call in onItemClick.
         */
        private var clickListener: ResultCallback<Int>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonViewHolder {
            // Rows are built in code rather than inflated, with 10dp padding on every side, 18sp
            // bold centred text on white, full width and a 10dp top margin that separates
            // consecutive buttons.
            val button = Button(this@PopTestActivity)
            button.setPadding(
                ViewUtil.dp2px(this@PopTestActivity, 10),
                ViewUtil.dp2px(this@PopTestActivity, 10),
                ViewUtil.dp2px(this@PopTestActivity, 10),
                ViewUtil.dp2px(this@PopTestActivity, 10),
            )
            button.textSize = 18f
            button.setBackgroundColor(Color.WHITE)
            button.paint.isFakeBoldText = true
            button.gravity = Gravity.CENTER
            button.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply { topMargin = ViewUtil.dp2px(this@PopTestActivity, 10) }
            return ButtonViewHolder(button)
        }

        override fun onBindViewHolder(holder: ButtonViewHolder, position: Int) {
            holder.button.text = getItem(position)
            // The click listener captures the position passed to this bind, so the position it
            // reports is the one the row had when it was last bound.
            holder.button.setOnClickListener { onItemClick(position, it) }
        }

        private fun onItemClick(position: Int, it: View?) {
            clickListener?.back(position)
        }

        fun setClickListener(listener: ResultCallback<Int>) {
            clickListener = listener
        }
    }

    private inner class DividerDecoration : RecyclerView.ItemDecoration() {
        /**
         * Draws a 2dp stroked rectangle, using the divider colour, around each visible row.
         */
        private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        init {
            dividerPaint.color = resources.getColor(R.color.color_element_divider)
            dividerPaint.style = Paint.Style.STROKE
            dividerPaint.strokeWidth = ViewUtil.dp2px(this@PopTestActivity, 2).toFloat()
        }

        override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // onDraw of an ItemDecoration paints before the item views, so each button's white
            // background covers the inner half of the stroke and only the half outside the row
            // edges shows in the gaps. For example, a 2dp stroke leaves about 1dp visible above
            // and below each row.
            for (index in 0 until parent.childCount) {
                val child = parent.getChildAt(index)
                canvas.drawRect(
                    0f,
                    child.top.toFloat(),
                    parent.width.toFloat(),
                    child.bottom.toFloat(),
                    dividerPaint,
                )
            }
        }
    }
}
