package style

import view.attrs.AttrIndices

class StyleConfigImpl : StyleConfig, AttrIndices {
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
            if (assetMap == null) {
                assetMap = emptyMap()
            }
            return assetMap!!
        }
    override var defaultFontPath: String = ""

    override val attrIndex0: Int
        get() = 0
    override val attrIndex1: Int
        get() = 1
    override val attrIndex2: Int
        get() = 2
    override val attrIndex3: Int
        get() = 3
    override val attrIndex4: Int
        get() = 4
    override val attrIndex5: Int
        get() = 5
    override val attrIndex6: Int
        get() = 6
    override val attrIndex7: Int
        get() = 7
    override val attrIndex8: Int
        get() = 8
    override val attrIndex9: Int
        get() = 9
    override val attrIndex10: Int
        get() = 10
    override val attrIndex11: Int
        get() = 11
    override val attrIndex12: Int
        get() = 12
    override val attrIndex13: Int
        get() = 13
    override val attrIndex14: Int
        get() = 14
    override val attrIndex15: Int
        get() = 15
    override val attrIndex16: Int
        get() = 16
    override val attrIndex17: Int
        get() = 17
}
