/*
 * Fills a popup's view with a master's nickname and avatar taken from a VmMasterInfo, and wires
 * its two buttons. An instance is used as the (Popup, View, CompositeDisposable) binder callback.
 * The ok button passes the outer popup, this popup, the code, the action and the disposable to
 * NDialog.subscribeMasterInfo. Cancel closes only this popup.
 */
package com.cydenex.firtree.about_cocos.pop

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import callback.Action
import codec.StringDecoder
import com.bumptech.glide.Glide
import com.cydenex.firtree.R
import com.cydenex.firtree.remote.model.VmMasterInfo
import com.cydenex.firtree.views.dialogfragment.Popup
import io.reactivex.disposables.CompositeDisposable

internal class MasterInfoBinder(
  private val vmMasterInfo: VmMasterInfo,
  private val fragment: Activity,
  private val outerPopup: Popup,
  private val code: String,
  private val action: Action
) : (Popup, View, CompositeDisposable) -> Unit {

  override fun invoke(
    popup: Popup,
    view: View,
    disposable: CompositeDisposable
  ) {
    // Every child is looked up by id before use. If an id is missing from the inflated layout, the
    // assignments below throw a NullPointerException.
    val nickName = view.findViewById<TextView>(R.id.nick_name)
    val title = view.findViewById<TextView>(R.id.textView)
    val finishCode = view.findViewById<TextView>(R.id.finish_code)
    val ivAvatar = view.findViewById<ImageView>(R.id.iv_avatar)
    val ok = view.findViewById<TextView>(R.id.ok)
    val cancel = view.findViewById<TextView>(R.id.cancel)
    title.text = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf()
    )
    cancel.setOnClickListener { Popup.dismissIfAdded(popup) }
    ok.setOnClickListener {
      // Both popups are passed along, so the call can reach this popup and the one that opened it.
      // The popup's disposable is passed too.
      NDialog.subscribeMasterInfo(
          outerPopup,
          popup,
          code,
          action,
          disposable
      )
    }
    nickName.text = vmMasterInfo.nickName
    // The finish code row is always hidden in this popup.
    finishCode.visibility = View.GONE
    // Glide is bound to the Activity held in fragment, so the image load follows that Activity's
    // lifecycle.
    Glide.with(fragment)
        .load(vmMasterInfo.photoUrl)
        .into(ivAvatar)
  }
}
