/*
 * A popup initializer that does nothing, for popups whose layout needs no listeners; every
 * argument is ignored.
 */
package com.cydenex.firtree.about_cocos.pop

import android.view.View
import com.cydenex.firtree.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable
import functions.ThreeArgAction

internal object EmptyHintInit : ThreeArgAction<Popup, View, CompositeDisposable, Unit> {
    override fun invoke(popup: Popup, rootView: View, disposable: CompositeDisposable) = Unit

}
