package dialog.transition

import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes

import com.cydenex.firtree.views.dialogfragment.model.PopConfig

interface DialogConfig {
  val popConfig: PopConfig
  @get:LayoutRes
  val layoutRes: Int
  val isCancelableOnTouchOutside: Boolean

  @get:ColorRes
  val backgroundColorRes: Int

  fun prepare()
  fun bindView(view: View)
}
