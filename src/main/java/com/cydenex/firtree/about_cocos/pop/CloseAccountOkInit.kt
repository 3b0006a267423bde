/*
 * Wires a confirmation popup's views: the close and cancel views only dismiss it, while the
 * confirm text dismisses it and then runs the optional callback.
 */
package com.cydenex.firtree.about_cocos.pop

import android.view.View
import com.cydenex.firtree.R
import com.cydenex.firtree.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import functions.ThreeArgAction
import callback.Action

internal class CloseAccountOkInit(private val call: Action?) :
    ThreeArgAction<Popup, View, CompositeDisposable, Unit> {
    override fun invoke(popup: Popup, rootView: View, disposable: CompositeDisposable) {
        rootView.findViewById<View>(R.id.close_btn)
            .setOnClickListener { popup.dismiss() }

        rootView.findViewById<View>(R.id.confirm_text)
            .setOnClickListener {
                // Dismissal comes first, so the popup is already closing when the callback runs; a
                // null callback makes confirm a plain dismiss.
                popup.dismiss()
                call?.call()
            }

        rootView.findViewById<View>(R.id.cancel_text).let {
            it?.setOnClickListener { popup.dismiss() }
        }
        rootView.findViewById<View>(R.id.close_btn).let {
            it?.setOnClickListener { popup.dismiss() }
        }
    }

}
