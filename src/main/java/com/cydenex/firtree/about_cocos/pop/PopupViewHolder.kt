/*
 * Holds a popup together with its optional progress bar and content view, either of which may be
 * null.
 */
package com.cydenex.firtree.about_cocos.pop

import android.view.View
import android.widget.ProgressBar
import com.cydenex.firtree.views.dialogfragment.Popup

class PopupViewHolder(
  val popup: Popup,
  val progressBar: ProgressBar?,
  val view: View?
)
