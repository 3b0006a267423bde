/*
 * Bonus list item with private money, name and picture fields that default to 0f and null.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmBonusListInfo : BaseVm() {
    private var money = 0f
    private var name: String? = null
    private var picture: String? = null
}
