/*
 * Shows a full-screen dialog built from the about layout. Touching outside does not close it.
 * Either of its two close controls dismisses it and then runs the optional listener given through
 * setListener.
 */
package com.cydenex.firtree.about_cocos.pop

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cydenex.firtree.R
import com.cydenex.firtree.views.view.textview.UiTextView
import callback.Action
import ui.dialog.BaseDialogFragment

class AboutDialog : BaseDialogFragment() {

    private var listener: Action? = null

    override fun getLayoutId(savedInstanceState: Bundle?) = R.layout.dialogfragment_about

    override fun isFullScreenDialog() = true

    override fun isCanceledOnTouchOutside() = false

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)

        // A dialog restored from saved state is closed at once, because the listener field is not
        // kept in the bundle and the new instance would start with none.
        if (savedInstanceState != null) dismiss()

        findView<TextView>(R.id.tvClose).setOnClickListener { onTextCloseClick(it) }
        findView<ImageView>(R.id.ivClose).setOnClickListener { onImageCloseClick(it) }
        val textView = findView<UiTextView>(R.id.tvInviteWords)
        // Reassigns the view's current text as a plain String, which drops any styling spans the
        // layout text carried.
        textView.text = textView.text.toString()
    }

    fun setListener(listener: Action?) {
        this.listener = listener
    }

    private fun onTextCloseClick(view: View) {
        dismiss()

        listener?.call()
    }

    private fun onImageCloseClick(view: View) {
        dismiss()

        listener?.call()
    }

    companion object {
        fun newInstance(): AboutDialog {
            return AboutDialog().apply {
                arguments = Bundle().apply { }
            }
        }
    }
}
