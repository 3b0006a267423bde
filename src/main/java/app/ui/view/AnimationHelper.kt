/*
 * Plays a short pulse on a view by animating two properties, whose names come from StringDecoder,
 * through the same keyframes over 150 ms at a linear rate.
 */
package app.ui.view

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import codec.StringDecoder

object AnimationHelper {
    fun playPulseAnimation(targetView: View) {
        // 动画参数
        val startKeyframe = Keyframe.ofFloat(0f, 1.0f)
        // Fractions 0, 0.5 and 1 map to values 1.0, 1.1 and 1.0, so each property peaks at 75 ms
        // and ends back at its starting value of 1.0.
        val middleKeyframe = Keyframe.ofFloat(0.5f, 1.1f)
        val endKeyframe = Keyframe.ofFloat(1f, 1.0f)

        val firstPropertyHolder = PropertyValuesHolder.ofKeyframe(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            startKeyframe, middleKeyframe, endKeyframe
        )

        val secondPropertyHolder = PropertyValuesHolder.ofKeyframe(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            startKeyframe, middleKeyframe, endKeyframe
        )

        // 创建动画
        val pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(
            targetView, firstPropertyHolder, secondPropertyHolder
        )
        pulseAnimator.duration = 150
        pulseAnimator.interpolator = android.view.animation.LinearInterpolator()

        pulseAnimator.repeatMode = ObjectAnimator.RESTART
        pulseAnimator.start()
    }

}
