/*
 * The paint gets a solid fill in the set colour; until setColor runs, the colour is 0, which is
 * fully transparent.
 */
package span

import android.graphics.Paint

/** Plain filled text in one colour. */
class ColorSpan : TextPaintSpan() {
    private var color = 0

    fun setColor(color: Int): ColorSpan = apply { this.color = color }

    override fun style(paint: Paint, x: Float, top: Int, width: Float, bottom: Int) {
        paint.style = Paint.Style.FILL
        paint.color = color
    }
}
