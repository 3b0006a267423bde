/*
 * Counts ACTION_DOWN events and fires the action when two arrive under 500 ms apart; a slower
 * second tap becomes the new first tap.
 */
package ui.doubleclick

import android.view.MotionEvent
import android.view.View

class DoubleClickListener(private val doubleClickAction: () -> Unit) : View.OnTouchListener {
  private var clickCount = 0
  private var lastClickTime: Long = 0
  override fun onTouch(
    v: View,
    event: MotionEvent
  ): Boolean {
    if (event.action == MotionEvent.ACTION_DOWN) {
      ++clickCount
      if (1 == clickCount) {
        lastClickTime = System.currentTimeMillis()
      } else if (2 == clickCount) {
        val clickTime = System.currentTimeMillis()
        // Example: downs at 1000 and 1400 ms give 400 < 500, so the action runs and the state
        // resets; downs at 1000 and 1600 give 600, so 1600 becomes the new first tap.
        if (clickTime - lastClickTime < 500) {
          doubleClickAction.invoke()
          clickCount = 0
          lastClickTime = 0
        } else {
          lastClickTime = clickTime
          clickCount = 1
        }
      }
    }
    // Every event is consumed, so the view's own touch handling never sees this stream.
    return true
  }
}
