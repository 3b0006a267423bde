/*
 * Declares the attribute indices and font settings that TextStyler reads. These are the TypedArray
 * indices for the gradient, stroke and font options, a map from font index to asset path, and a
 * fallback font path.
 */
package style

/**
 * 样式配置接口
 */
interface StyleConfig {
    // 渐变相关属性索引
    val gradientStartColor: Int
    val gradientCenterColor: Int
    val gradientEndColor: Int
    val gradientEnabledAttr: Int
    val gradientModeAttr: Int

    // 描边相关属性索引
    val strokeColorAttr: Int
    val strokeWidthAttr: Int
    val strokeEnabledAttr: Int

    // 字体相关属性索引
    val fontAttr: Int

    // 字体资源映射
    val fontAssetMap: Map<Int, String>
    val defaultFontPath: String
}
