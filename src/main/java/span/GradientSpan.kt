/*
 * Setters return the span for chaining, and style applies the settings to the paint at draw time.
 * With no colours only the fill style is set, one colour paints solid, and two or more install a
 * CLAMP-tiled LinearGradient.
 */
package span

import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader

/** Text filled with a linear gradient: across the text, or top to bottom when the mode is [VERTICAL]. */
class GradientSpan : TextPaintSpan() {
    private var colors: IntArray? = null
    private var positions: FloatArray? = null
    private var mode = 0

    fun setColors(colors: IntArray?): GradientSpan = apply { this.colors = colors }

    fun setMode(mode: Int): GradientSpan = apply { this.mode = mode }

    fun setPositions(positions: FloatArray?): GradientSpan = apply { this.positions = positions }

    override fun style(paint: Paint, x: Float, top: Int, width: Float, bottom: Int) {
        paint.style = Paint.Style.FILL
        val c = colors ?: return
        if (c.size < 2) {
            c.firstOrNull()?.let { paint.color = it }
            return
        }
        // Any mode but VERTICAL runs across the text: with x 10 and width 100, the gradient spans
        // x 10 to 110. positions may be null for even spacing; otherwise its length must match the
        // colours or LinearGradient throws.
        paint.shader = if (mode == VERTICAL) LinearGradient(x, top.toFloat(), x, bottom.toFloat(), c, positions, Shader.TileMode.CLAMP)
        else LinearGradient(x, 0f, x + width, 0f, c, positions, Shader.TileMode.CLAMP)
    }

    companion object {
        const val VERTICAL = 1
    }
}
