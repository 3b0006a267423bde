/*
 * Collects shape settings through chainable setters, and build() turns them into a drawable. The
 * drawable is a GradientDrawable with either a gradient or one colour, plus an optional stroke.
 * When a shadow is set, it is wrapped in a two-layer LayerDrawable. shapeDrawable() makes both
 * layers, so the shadow has the same shape and corners as the body. applyTo() builds a new
 * drawable on every call.
 */
package view.shape

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View

/** Builds a view background: a rectangle or oval with corner radii, a fill or gradient, a stroke and an offset shadow. */
class ShapeBuilder {
    private var shapeType = GradientDrawable.RECTANGLE
    private var solidColor = 0
    private var fillColor = 0
    /**
     * build() uses fillColor instead of solidColor only when fillColor differs from this value and
     * from 0.
     */
    private var fillColorUnset = -1
    private var strokeColor = 0
    private var strokeWidth = 0
    /**
     * Holds eight floats, an x and a y radius per corner, in GradientDrawable's order: top-left,
     * top-right, bottom-right, bottom-left.
     */
    private var radii = FloatArray(8)
    private var gradientColors: IntArray? = null
    private var gradientAngle = 0
    private var gradientRadius = 0
    private var shadowColor = 0
    private var shadowBlur = 0
    private var shadowOffsetX = 0
    private var shadowOffsetY = 0

    fun setShapeType(type: Int) = apply { shapeType = type }
    fun setSolidColor(color: Int) = apply { solidColor = color }
    fun setFillColor(color: Int) = apply { fillColor = color }
    fun setFillColorUnset(color: Int) = apply { fillColorUnset = color }
    fun setStrokeColor(color: Int) = apply { strokeColor = color }
    fun setStrokeWidth(width: Int) = apply { strokeWidth = width }
    fun setGradientAngle(angle: Int) = apply { gradientAngle = angle }
    fun setGradientRadius(radius: Int) = apply { gradientRadius = radius }
    fun setGradientColors(start: Int, end: Int) = apply { gradientColors = intArrayOf(start, end) }
    fun setGradientColors(start: Int, center: Int, end: Int) = apply { gradientColors = intArrayOf(start, center, end) }
    fun setShadowColor(color: Int) = apply { shadowColor = color }
    fun setShadowBlur(blur: Int) = apply { shadowBlur = blur }
    fun setShadowOffsetX(offset: Int) = apply { shadowOffsetX = offset }
    fun setShadowOffsetY(offset: Int) = apply { shadowOffsetY = offset }

    fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) = apply {
        // Each corner's radius is written twice, once as x and once as y, so the corners are
        // circular.
        radii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
    }

    fun build(): Drawable {
        val shape = shapeDrawable().apply {
            val colors = gradientColors
            if (colors != null) {
                this.colors = colors
                orientation = orientationFor(gradientAngle)
                // The field is qualified with this@ShapeBuilder because inside apply the bare name
                // would read the drawable's own gradientRadius, not the builder's.
                if (this@ShapeBuilder.gradientRadius > 0) {
                    gradientType = GradientDrawable.RADIAL_GRADIENT
                    setGradientRadius(this@ShapeBuilder.gradientRadius.toFloat())
                }
            } else {
                // Example: with the default fillColorUnset of -1, a fillColor of 0 or -1 falls
                // back to solidColor.
                setColor(if (fillColor != fillColorUnset && fillColor != 0) fillColor else solidColor)
            }
            // A stroke is added only for a positive width; strokeColor alone changes nothing.
            if (strokeWidth > 0) setStroke(strokeWidth, strokeColor)
        }
        // Without a shadow colour, or when blur and both offsets are 0, the plain shape is
        // returned with no shadow layer.
        if (shadowColor == 0 || (shadowBlur == 0 && shadowOffsetX == 0 && shadowOffsetY == 0)) return shape
        val shadow = shapeDrawable().apply { setColor(shadowColor) }
        return LayerDrawable(arrayOf(shadow, shape)).apply {
            val spread = shadowBlur
            // Example: blur 4 with offsets x 2 and y 3 gives the shadow insets of left 6, top 7,
            // right 2 and bottom 1, while the shape keeps 4 on every side. The shadow therefore
            // shows 2 px right of and 3 px below the shape.
            setLayerInset(0, spread + shadowOffsetX, spread + shadowOffsetY, spread - shadowOffsetX, spread - shadowOffsetY)
            setLayerInset(1, spread, spread, spread, spread)
        }
    }

    fun applyTo(view: View) {
        view.background = build()
    }

    private fun shapeDrawable() = GradientDrawable().apply {
        shape = shapeType
        // Corner radii apply only to rectangles; an oval ignores setCornerRadii.
        if (shapeType == GradientDrawable.RECTANGLE) cornerRadii = radii
    }

    /**
     * Normalises the angle into 0..359 and buckets it by 45 degrees. For example, -90 becomes 270,
     * bucket 6, TOP_BOTTOM; 100 is bucket 2, BOTTOM_TOP; 10 is bucket 0, LEFT_RIGHT.
     */
    private fun orientationFor(angle: Int): GradientDrawable.Orientation = when (((angle % 360) + 360) % 360 / 45) {
        1 -> GradientDrawable.Orientation.BL_TR
        2 -> GradientDrawable.Orientation.BOTTOM_TOP
        3 -> GradientDrawable.Orientation.BR_TL
        4 -> GradientDrawable.Orientation.RIGHT_LEFT
        5 -> GradientDrawable.Orientation.TR_BL
        6 -> GradientDrawable.Orientation.TOP_BOTTOM
        7 -> GradientDrawable.Orientation.TL_BR
        else -> GradientDrawable.Orientation.LEFT_RIGHT
    }
}
