/*
 * Draws the image through a clip path on every frame, so any image set is cut to shape.
 */
package com.android.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image clipped to a circle (avatars). */
class RadiusImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * One Path kept and reset on each draw, so a size change takes effect on the next frame.
     */
    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        clip.reset()
        // Half the shorter side: a square view becomes a circle, and a 200 by 100 view becomes a
        // pill with 50-radius ends.
        val radius = minOf(width, height) / 2f
        clip.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        // Saved and restored so the clip affects only the image drawing.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
