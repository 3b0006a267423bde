/*
 * Click handler that ignores the clicked view and only runs the privacy action.
 */
package com.cydenex.firtree.about_cocos.pop

import android.view.View
import functions.OneArgAction
import functions.VoidAction

internal class ReadProtocolPrivacyLink(private val privacy: VoidAction<Unit>) :
    OneArgAction<View, Unit> {
    override fun invoke(view2: View) {
        privacy.invoke()
    }

}
