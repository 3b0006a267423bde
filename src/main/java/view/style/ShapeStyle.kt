/*
 * Reads shape attributes from a TypedArray through AttrIndices and hands them to a ShapeBuilder
 * that styles the view. The field initialisers and init block capture all values up front;
 * applyStyle must be called afterwards to configure the builder and apply it. Nothing is applied
 * when stroke, fill, gradient and corners are all left at their defaults.
 */
package view.style

import android.content.res.TypedArray
import android.view.View

import view.attrs.AttrIndices
import view.shape.ShapeBuilder

class ShapeStyle(private val view: View, private val attributes: TypedArray, private val attrIndices: AttrIndices) {

    private val shapeBuilder = ShapeBuilder()
    /**
     * Default for strokeColor when that attribute is absent; applyStyle treats a stroke colour
     * equal to 1 as not set.
     */
    private val unsetColor = 1

    private var shadowBlur = attributes.getDimension(attrIndices.shadowBlurIndex, 0f)
    private var shadowColor = attributes.getColor(attrIndices.shadowColorIndex, 0)
    private var shadowOffsetX = attributes.getDimension(attrIndices.shadowOffsetXIndex, 0f)
    private var shadowOffsetY = attributes.getDimension(attrIndices.shadowOffsetYIndex, 0f)
    private var shapeType = attributes.getInt(attrIndices.shapeTypeIndex, 0)

    private var strokeColor = attributes.getColor(attrIndices.strokeColorIndex, unsetColor)
    private var strokeWidth = attributes.getDimension(attrIndices.strokeWidthIndex, 0f)
    private var fillColor: Int = 0

    private var topLeftRadius: Float = 0f
    private var topRightRadius: Float = 0f
    private var bottomRightRadius: Float = 0f
    private var bottomLeftRadius: Float = 0f
    private var gradientColors: IntArray? = null
    private var gradientAngle = 0
    private var gradientRadius = 0

    init {
        // 初始化形状构建器和获取属性值
        val cornerRadius = attributes.getDimension(attrIndices.cornerRadiusIndex, 0f)
        shapeBuilder.setFillColor(attributes.getColor(attrIndices.fillColorIndex, 0))

        // 获取各个角的圆角半径，默认为统一的圆角半径
        topLeftRadius = attributes.getDimension(attrIndices.topLeftRadiusIndex, cornerRadius)
        topRightRadius = attributes.getDimension(attrIndices.topRightRadiusIndex, cornerRadius)
        bottomRightRadius = attributes.getDimension(attrIndices.bottomRightRadiusIndex, cornerRadius)
        bottomLeftRadius = attributes.getDimension(attrIndices.bottomLeftRadiusIndex, cornerRadius)
        // Also kept in the field so applyStyle can set it again and treat 0 as no fill.
        fillColor = attributes.getColor(attrIndices.fillColorIndex, 0)

        // 检查是否有设置渐变颜色
        if (attributes.hasValue(attrIndices.gradientStartColorIndex) && attributes.hasValue(attrIndices.gradientEndColorIndex)) {
            // Built only when both start and end are present, so it holds 2 or 3 colours and is
            // never empty; the center colour is optional.
            gradientColors =
                if (attributes.hasValue(attrIndices.gradientCenterColorIndex)) {
                    intArrayOf(
                        attributes.getColor(attrIndices.gradientStartColorIndex, 0),
                        attributes.getColor(attrIndices.gradientCenterColorIndex, 0),
                        attributes.getColor(attrIndices.gradientEndColorIndex, 0)
                    )
                } else {
                    intArrayOf(attributes.getColor(attrIndices.gradientStartColorIndex, 0), attributes.getColor(attrIndices.gradientEndColorIndex, 0))
                }

            gradientAngle = attributes.getInteger(attrIndices.gradientAngleIndex, 0)
            // The radius is read as a float and truncated, so 12.7 becomes 12.
            gradientRadius = attributes.getFloat(attrIndices.gradientRadiusIndex, 0f).toInt()
        }
    }

    fun applyStyle() {
        shapeBuilder.setShapeType(shapeType)
            .setStrokeColor(strokeColor)
            .setFillColorUnset(-1)
            .setCornerRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)

        gradientColors?.let { colors ->
            if (colors.isNotEmpty()) {
                shapeBuilder.setGradientAngle(gradientAngle).setGradientRadius(gradientRadius)
                if (colors.size == 2) {
                    shapeBuilder.setGradientColors(colors[0], colors[1])
                } else if (colors.size == 3) {
                    shapeBuilder.setGradientColors(colors[0], colors[1], colors[2])
                }
            } else {
                shapeBuilder.setSolidColor(strokeColor)
            }
        } ?: run {
            // Without a gradient, the solid colour is taken from strokeColor.
            shapeBuilder.setSolidColor(strokeColor)
        }

        // Dimensions are truncated to whole pixels, so a 2.6 px stroke becomes 2.
        shapeBuilder.setStrokeWidth(strokeWidth.toInt())
        shapeBuilder.setShadowBlur(shadowBlur.toInt()).setShadowColor(shadowColor).setShadowOffsetX(shadowOffsetX.toInt()).setShadowOffsetY(shadowOffsetY.toInt())
        shapeBuilder.setFillColor(fillColor)
        // An explicit fill of 0 or a stroke of 1 counts as unset, and a shadow alone never
        // triggers applyTo. Example: all defaults give stroke 1, fill 0, no gradient and radii
        // summing to 0, so the view is left untouched.
        if (strokeColor != unsetColor || fillColor != 0 || gradientColors != null ||
            topLeftRadius + topRightRadius + bottomRightRadius + bottomLeftRadius > 0f) {
            shapeBuilder.applyTo(view)
        }
    }
}
