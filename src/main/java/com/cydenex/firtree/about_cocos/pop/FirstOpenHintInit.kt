package com.cydenex.firtree.about_cocos.pop

import android.app.Activity
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.android.base.application.BaseApp
import com.android.base.helper.TextHelper
import com.cydenex.firtree.R
import com.cydenex.firtree.databinding.PopFirstBinding
import com.cydenex.firtree.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import functions.ThreeArgAction
import callback.Action

internal class FirstOpenHintInit(
    private val content1: String,
    private val content3: String,
    private val listener: NDialog.ButtonListener,
    private val onClickCall: Action,
    private val fragment: Activity
) : ThreeArgAction<Popup, View, CompositeDisposable, Unit> {
    override fun invoke(popup: Popup, rootView: View, disposable: CompositeDisposable) {
        val binding: PopFirstBinding = PopFirstBinding.bind(rootView)
        binding.titleText.paint.isUnderlineText = true

        val btnSub = rootView.findViewById<TextView>(R.id.btnSub)
        val btn1 = rootView.findViewById<View>(R.id.btn1)
        val btn2 = rootView.findViewById<TextView>(R.id.btn2)
        val tvV = rootView.findViewById<TextView>(R.id.tvV)
        val str2 = BaseApp.instance().getString(R.string.welcome)
        btn2.text = TextHelper.of(str2).bold(0, str2.length).build()

        tvV.text = content1

        btn1.visibility = View.VISIBLE
        btn2.visibility = View.VISIBLE
        btnSub.isClickable = true
        btnSub.movementMethod = LinkMovementMethod.getInstance()
        btnSub.text = NDialog.buildLinkText(content3, listener)

        btn1.setOnClickListener {
            popup.dismiss()
            onClickCall.call()
        }

        btn2.setOnClickListener { fragment.finish() }
    }
}
