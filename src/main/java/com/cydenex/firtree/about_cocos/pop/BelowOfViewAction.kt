/*
 * Inflates a given layout into the popup's view stub, pushes it down by a top margin of the
 * anchor's y position plus a height, then passes the popup, the inflated view and the disposable
 * to an optional follow-up action.
 */
package com.cydenex.firtree.about_cocos.pop

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.android.base.helper.ViewUtil
import com.cydenex.firtree.R
import com.cydenex.firtree.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import functions.ThreeArgAction

class BelowOfViewAction(private val res: Int, private val location: IntArray, private val height: Int, private val call: ThreeArgAction<Popup, View, CompositeDisposable, Unit>?) : ThreeArgAction<Popup, View, CompositeDisposable, Unit> {
    override fun invoke(popup: Popup, view: View, disposable: CompositeDisposable) {
        val stub = ViewUtil.findView(view, R.id.view_stub) as ViewStub
        stub.setLayoutResource(res)
        // This local view shadows the parameter, so from here on view is the inflated layout, and
        // that is what call receives.
        val view = stub.inflate()
        // Place the inflated content right below the anchor view
        (view.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, this.location[1] + this.height, 0, 0)
        view.requestLayout()
        call?.invoke(popup, view, disposable)
    }
}
