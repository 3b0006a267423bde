/*
 * An ImageSpan whose drawable is centered vertically in its line. getSize sets the line's font
 * metrics around half the image height, and draw moves the canvas so the image sits midway between
 * the line's top and bottom.
 */
package app.device

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenteredImageSpan(drawable: Drawable?) : ImageSpan(drawable!!) {
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val d = drawable

        // For example, top 0, bottom 60 and image bounds bottom 40 give (60 - 0 - 40) / 2 + 0 =
        // 10.
        val transY = (bottom - top - d.bounds.bottom) / 2 + top

        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }

    /**
     * drawable居中显示,文字垂直居中
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val rect: Rect = drawable.bounds
        val drRect = Rect(rect)
        if (fm != null) {
            fm.apply {
                val fontMetricsInt = paint.getFontMetricsInt()
                val fontHeight = fontMetricsInt.bottom - fontMetricsInt.top
                val halfImageHeight = (drRect.bottom - drRect.top) / 2
                val quarterFontHeight = fontHeight / 4

                // With an image 40 tall and a font 32 tall: half the image is 20 and a quarter of
                // the font is 8, so the ascent is -28 and the descent is 12.
                val ascent = -(halfImageHeight + quarterFontHeight)
                val descent = halfImageHeight - quarterFontHeight

                top = ascent
                this.ascent = ascent
                bottom = descent
                this.descent = descent
            }
        }
        // The width is the drawable's right edge plus 5 pixels of trailing space.
        return rect.right + 5
    }
}
