/*
 * Reports the wider of the two widths, so neither span is clipped: 44 when under needs 40 and over
 * needs 44. Both draw at the same origin with the same Paint, so any paint change that under makes
 * carries into over's draw unless over resets it.
 */
package span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

/** Draws [under] and then [over] on the same text, such as an outline beneath a fill. */
class CompositeSpan(private val under: ReplacementSpan, private val over: ReplacementSpan) : ReplacementSpan() {
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        maxOf(under.getSize(paint, text, start, end, fm), over.getSize(paint, text, start, end, fm))

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        under.draw(canvas, text, start, end, x, top, y, bottom, paint)
        over.draw(canvas, text, start, end, x, top, y, bottom, paint)
    }
}
