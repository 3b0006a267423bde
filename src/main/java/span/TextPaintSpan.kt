/*
 * Replaces a run of text with the same text, drawn through a copy of the layout's paint that each
 * subclass restyles in style(). The width reported to the layout is that of the plain text,
 * rounded down.
 */
package span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/** Draws its text once with its own paint style; the styles below are the ones the app's text styler stacks. */
abstract class TextPaintSpan : ReplacementSpan() {
    protected abstract fun style(paint: Paint, x: Float, top: Int, width: Float, bottom: Int)

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Filling fm from the paint gives the span the same line height as the surrounding text.
        fm?.let { paint.getFontMetricsInt(it) }
        return paint.measureText(text, start, end).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        if (text == null) return
        // Copying the paint keeps a subclass's changes off the shared paint that the layout uses
        // for the text around the span.
        val own = Paint(paint)
        style(own, x, top, paint.measureText(text, start, end), bottom)
        canvas.drawText(text, start, end, x, y.toFloat(), own)
    }
}
