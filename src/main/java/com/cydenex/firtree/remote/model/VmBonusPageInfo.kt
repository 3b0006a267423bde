/*
 * Bonus page data with a count, time and user text, a single income, a bonus number and a nested
 * VmAccount.BonusDragonVo, all private with zero or null defaults.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmBonusPageInfo : BaseVm() {
    private var count = 0
    private var time: String? = null
    private var user: String? = null
    private var singleIncome = 0f
    private var bonusNum = 0
    private var dragonVo: VmAccount.BonusDragonVo? = null

}
