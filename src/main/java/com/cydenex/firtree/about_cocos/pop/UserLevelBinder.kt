/*
 * Binds a user-level popup: the title shows the level, and experience is shown in a
 * ShapeProgressBar plus a percentage text. When isShowProgress is 1, only percentages are shown;
 * any other value also shows current experience. In both modes, progressNew takes priority over
 * progress unless it is -1. Both buttons only dismiss the popup.
 */
package com.cydenex.firtree.about_cocos.pop

import android.view.View
import android.widget.TextView
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.cydenex.firtree.R
import com.cydenex.firtree.views.dialogfragment.Popup
import com.cydenex.firtree.views.view.ShapeProgressBar
import io.reactivex.disposables.CompositeDisposable

/**
 * 用户等级页面
 */
internal class UserLevelBinder(
  private val userLevel: Int,
  private val isShowProgress: Int,
  private val progressNew: Int,
  private val progress: Int,
  private val curExpe: Int
) : (Popup, View, CompositeDisposable) -> Unit {

  override fun invoke(
    popup: Popup,
    view: View,
    disposable: CompositeDisposable
  ) {
    val title = view.findViewById<TextView>(R.id.tv_title)
    val info = view.findViewById<TextView>(R.id.tv_content)
    val progressInfo = view.findViewById<TextView>(R.id.tv_progress_info)
    // This local shadows the progress property, so the property is read below as this.progress.
    val progress = view.findViewById<ShapeProgressBar>(R.id.shape_progress)
    val confirm = view.findViewById<View>(R.id.btn_confirm)
    val cancel = view.findViewById<View>(R.id.cancel)
    title.text = BaseApp.instance()
        .getString(R.string.user_level_format, java.lang.String.valueOf(userLevel))

    //当前等级经验百分比
    if (isShowProgress == 1) {
      if (progressNew != -1) {
        // progressNew is scaled down by one million. For example, 45500000 gives 45.5: toInt
        // truncates the bar value to 45, while the text keeps 45.5.
        val value: Float = progressNew / 1000000F
        progress.progress = value.toInt()
        val percent = String.format(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ), value
        ) + "%"
        progressInfo.text = percent
      } else {
        // The fallback uses a scale of 100. For example, progress 4550 gives 45.5 and a bar value
        // of 45.
        val value: Float = this.progress / 100F
        progress.progress = value.toInt()
        val percent = String.format(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ), value
        ) + "%"
        progressInfo.text = percent
      }
      // A max of 100 matches the percentage values computed above.
      progress.maxProgress = 100
      info.text = BaseApp.instance().getString(R.string.expire_expe)
    } else {
      //当前经验 和 经验百分比
      progress.maxProgress = 100
      // In this mode the bar takes the raw curExpe value against the max of 100, not a computed
      // percentage.
      progress.progress = curExpe
      // Shadows the curExpe property with its string form; this.curExpe still reads the Int.
      val curExpe = java.lang.String.valueOf(this.curExpe)
      info.text = BaseApp.instance().getString(R.string.master_expire_expe, curExpe)
      if (progressNew != -1) {
        // Uses the same one-million scale as above, but only the text changes here; the bar keeps
        // curExpe.
        val percent = String.format(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ), progressNew / 1000000F
        ) +
            "%"
        progressInfo.text = percent
      } else {
        val value: Float = this.progress / 100F
        val percent = String.format(
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ), value
        ) + "%"
        progressInfo.text = percent
      }
    }
    // Cancel and confirm behave the same way: both only dismiss the popup.
    cancel.setOnClickListener { Popup.dismissIfAdded(popup) }
    confirm.setOnClickListener { Popup.dismissIfAdded(popup) }
  }
}
