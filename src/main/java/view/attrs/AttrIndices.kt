/*
 * Maps each shape attribute to its position in a TypedArray, so ShapeStyle can read corners, fill,
 * shadow, stroke, gradient and shape type without fixed positions.
 */
package view.attrs

interface AttrIndices {
    val cornerRadiusIndex: Int
    val topLeftRadiusIndex: Int
    val topRightRadiusIndex: Int
    val bottomLeftRadiusIndex: Int
    val bottomRightRadiusIndex: Int
    val fillColorIndex: Int
    val shadowColorIndex: Int
    val shadowOffsetXIndex: Int
    val shadowOffsetYIndex: Int
    val shadowBlurIndex: Int
    val strokeColorIndex: Int
    val strokeWidthIndex: Int
    val gradientStartColorIndex: Int
    val gradientCenterColorIndex: Int
    val gradientEndColorIndex: Int
    val gradientRadiusIndex: Int
    val gradientAngleIndex: Int
    val shapeTypeIndex: Int
}
