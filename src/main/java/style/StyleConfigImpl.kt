/*
 * Supplies fixed TypedArray indices for each StyleConfig attribute and a font asset map that can
 * be set, and delegates AttrIndices to DefaultAttrIndices.
 */
package style

import view.attrs.AttrIndices
import view.attrs.DefaultAttrIndices

class StyleConfigImpl : StyleConfig, AttrIndices by DefaultAttrIndices() {
    private var assetMap: Map<Int, String>? = null

    fun setFontAssetMap(map: Map<Int, String>?) {
        assetMap = map
    }

    override val gradientStartColor: Int
        get() = 22
    override val gradientEndColor: Int
        get() = 19
    override val gradientEnabledAttr: Int
        get() = 20
    override val gradientModeAttr: Int
        get() = 21

    override val gradientCenterColor: Int
        get() = 18

    override val strokeColorAttr: Int
        get() = 23
    override val strokeWidthAttr: Int
        get() = 25
    override val strokeEnabledAttr: Int
        get() = 24

    override val fontAttr: Int
        get() = 26

    override val fontAssetMap: Map<Int, String>
        get() {
            // A null map, whether initial or set through setFontAssetMap(null), is replaced by an
            // empty map. TextStyler then finds no mapped fonts and loads defaultFontPath for any
            // index but -1.
            if (assetMap == null) {
                assetMap = emptyMap()
            }
            return assetMap!!
        }
    override var defaultFontPath: String = ""
}
