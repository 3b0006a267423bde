/*
 * Draws the spanned text as an outline: style() turns the paint copy from TextPaintSpan into a
 * round-joined stroke, using the colour and width set through the chainable setters.
 */
package span

import android.graphics.Paint

/** The text's outline in one colour and width. */
class StrokeSpan : TextPaintSpan() {
    private var color = 0
    private var width = 0

    fun setColor(color: Int): StrokeSpan = apply { this.color = color }

    fun setWidth(width: Int): StrokeSpan = apply { this.width = width }

    override fun style(paint: Paint, x: Float, top: Int, width: Float, bottom: Int) {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = this.width.toFloat()
        paint.strokeJoin = Paint.Join.ROUND
        paint.color = color
    }
}
