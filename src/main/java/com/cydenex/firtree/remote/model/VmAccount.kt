/*
 * Account snapshot with nullable profile strings, several Long amounts and a hash rate that
 * default to zero, and an optional nested BonusDragonVo, the only mutable field.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class VmAccount : BaseVm() {


    /**
     * 头像
     */
    val photoUrl: String? = null

    /**
     * 昵称
     */
    val nickName: String? = null

    val goldAmount : Long = 0L

    val todayAmount : Long = 0L

    val amount3 : Long = 0L

    val dec : Long = 0L

    val userId : String?= null

    var bonusDragonVo: BonusDragonVo? = null

    /**
     * 算力
     */
    val hashRate: Long = 0

    /**
     * Nested holder with one Float schedule that defaults to 0; VmBonusPageInfo also uses this
     * type.
     */
    class BonusDragonVo : BaseVm() {
        val schedule: Float = 0f
    }
}
