/*
 * Fixed positions 0 through 17, each used exactly once; the TypedArray handed to ShapeStyle must
 * be ordered the same way, or each attribute reads another's value.
 */
package view.attrs

class DefaultAttrIndices : AttrIndices {
    override val cornerRadiusIndex = 0
    override val topLeftRadiusIndex = 3
    override val topRightRadiusIndex = 4
    override val bottomLeftRadiusIndex = 2
    override val bottomRightRadiusIndex = 1
    override val fillColorIndex = 15
    override val shadowColorIndex = 5
    override val shadowOffsetXIndex = 6
    override val shadowOffsetYIndex = 7
    override val shadowBlurIndex = 8
    override val strokeColorIndex = 9
    override val gradientStartColorIndex = 13
    override val gradientCenterColorIndex = 10
    override val gradientEndColorIndex = 11
    override val gradientRadiusIndex = 12
    override val gradientAngleIndex = 14
    override val strokeWidthIndex = 16
    override val shapeTypeIndex = 17
}
