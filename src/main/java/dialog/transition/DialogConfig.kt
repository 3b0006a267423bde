/*
 * Supplies a dialog's pop settings, layout, background colour and outside-touch behaviour, plus
 * prepare and bindView hooks for setting up its view.
 */
package dialog.transition

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.cydenex.firtree.views.dialogfragment.model.PopConfig

interface DialogConfig {
  fun getPopConfig(): PopConfig
  @get:LayoutRes
  val layoutRes: Int
  fun isCancelableOnTouchOutside(): Boolean
  @ColorRes
  fun getBackgroundColorRes(): Int
  fun prepare()
  fun bindView(view: View?)
}
