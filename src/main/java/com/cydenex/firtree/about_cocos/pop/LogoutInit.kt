/*
 * Wires a logout confirmation popup with one shared click listener on the confirm and cancel
 * views. Confirm dismisses the popup, logs out, finishes every activity on the stack, then starts
 * the splash screen from the given activity; cancel only dismisses.
 */
package com.cydenex.firtree.about_cocos.pop

import android.app.Activity
import android.view.View
import app.device.ActivityStack
import com.cydenex.firtree.R
import com.cydenex.firtree.about_cocos.pager.SplashActivity
import com.cydenex.firtree.application.App
import com.cydenex.firtree.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import functions.ThreeArgAction

internal class LogoutInit(private val activity: Activity) :
    ThreeArgAction<Popup, View, CompositeDisposable, Unit> {
    override fun invoke(popup: Popup, rootView: View, disposable: CompositeDisposable) {

        // Only the confirm button logs out; any other click just closes the popup.
        val listener = View.OnClickListener { view ->
            if (view.id == R.id.confirm_text) {
                Popup.dismissIfAdded(popup)
                App.logout()
                // Order matters here: logout runs before the stack is cleared, and the splash
                // screen is started last, from the passed activity.
                ActivityStack.finishAll()
                SplashActivity.start(activity)
            } else {
                Popup.dismissIfAdded(popup)
            }
        }
        rootView.findViewById<View>(R.id.confirm_text)
            .setOnClickListener(listener)

        rootView.findViewById<View>(R.id.cancel_text)
            .setOnClickListener(listener)
    }

}
