/*
 * Builds a dialog's view from a DialogConfig and drives its window enter and exit animations; the
 * start variant reports back through a PopupCallback, while setWindowAnimation takes none.
 */
package dialog.transition

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AnimRes

interface DialogTransition {
  fun createView(inflater: LayoutInflater, container: ViewGroup?, dialogConfig: DialogConfig?): View
  fun setWindowAnimation(context: Context?, @AnimRes animRes: Int, isEnterAnimation: Boolean)
  fun startWindowAnimation(context: Context?, @AnimRes animRes: Int, isEnterAnimation: Boolean, callback: PopupCallback)
}
