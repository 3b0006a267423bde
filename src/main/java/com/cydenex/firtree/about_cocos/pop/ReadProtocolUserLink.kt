/*
 * Click handler that ignores the clicked view and only runs the user action.
 */
package com.cydenex.firtree.about_cocos.pop

import android.view.View
import functions.OneArgAction
import functions.VoidAction

internal class ReadProtocolUserLink(private val user: VoidAction<Unit>) :
    OneArgAction<View, Unit> {
    override fun invoke(view1: View) {
        user.invoke()
    }
}
