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

        if (savedInstanceState != null) dismiss()

        (findView(R.id.tvClose) as TextView).setOnClickListener { onTextCloseClick(it) }
        (findView(R.id.ivClose) as ImageView).setOnClickListener { onImageCloseClick(it) }
        var textView = findView(R.id.tvInviteWords) as UiTextView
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
