/*
 * Sets up the first-launch popup from its bound layout. It shows the given hint and turns the link
 * text into clickable spans through NDialog with the given listener. Agree dismisses the popup and
 * then runs the callback. Exit finishes the activity without dismissing the popup first.
 */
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
    private val hint: String,
    private val linkText: String,
    private val listener: NDialog.ButtonListener,
    private val onClickCall: Action,
    private val activity: Activity
) : ThreeArgAction<Popup, View, CompositeDisposable, Unit> {
    override fun invoke(popup: Popup, rootView: View, disposable: CompositeDisposable) {
        val binding: PopFirstBinding = PopFirstBinding.bind(rootView)
        // The underline comes from the paint flag, so it covers the whole title rather than a
        // span.
        binding.titleText.paint.isUnderlineText = true

        val btnSub = rootView.findViewById<TextView>(R.id.btnSub)
        val agreeButton = rootView.findViewById<View>(R.id.btn1)
        val exitButton = rootView.findViewById<TextView>(R.id.btn2)
        val tvV = rootView.findViewById<TextView>(R.id.tvV)
        val welcome = BaseApp.instance().getString(R.string.welcome)
        // Bolds the whole welcome string, from index 0 to its length, on the exit button.
        exitButton.text = TextHelper.of(welcome).bold(0, welcome.length).build()

        tvV.text = hint

        agreeButton.visibility = View.VISIBLE
        exitButton.visibility = View.VISIBLE
        btnSub.isClickable = true
        // LinkMovementMethod is what lets the clickable spans in the link text receive taps;
        // without it the links render but do nothing.
        btnSub.movementMethod = LinkMovementMethod.getInstance()
        btnSub.text = NDialog.buildLinkText(linkText, listener)

        agreeButton.setOnClickListener {
            popup.dismiss()
            onClickCall.call()
        }

        exitButton.setOnClickListener { activity.finish() }
    }
}
