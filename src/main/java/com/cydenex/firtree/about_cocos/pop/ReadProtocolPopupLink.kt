/*
 * Click handler for the confirm view that dismisses the popup if it is added and then runs the ok
 * action.
 */
package com.cydenex.firtree.about_cocos.pop

import android.view.View
import com.cydenex.firtree.views.dialogfragment.Popup
import functions.OneArgAction
import functions.VoidAction

internal class ReadProtocolPopupLink(
    private val popup: Popup,
    private val ok: VoidAction<Unit>
) : OneArgAction<View, Unit> {
    override fun invoke(flag: View) {
        Popup.dismissIfAdded(popup)
        ok.invoke()
    }
}
