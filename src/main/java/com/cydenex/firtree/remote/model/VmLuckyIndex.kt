/*
 * Holds the scratch-card page: a feed of VmLucky cards, an amount, a reset countdown, counts of
 * cards and used cards, and an ad list.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

/**
 * 刮刮乐界面
 */
class VmLuckyIndex : BaseVm() {

    private var feed:List<VmLucky>? = null

    private var amount = 0

    //重置时间
    private var countDown: Long = 0
    private var scrapingCardNum = 0

    //已经刮的卡
    private var used = 0
    private var adArr:List<Int>? = null


    class VmLucky : BaseVm() {
        var url: String? = null
        var num: Int = 0
        var limitNum: Int = 0
        var isUnlock: Int = 0
        var index: Int = 0
        var type: Int = 0

        /**
         * Marked transient, so serializers that honour the JVM transient flag leave this field
         * out.
         */
        @Transient
        var isClickVideoBtn: Boolean = false
    }

    /**
     * These constants, 0, 1 and 2, name the card kinds that a VmLucky type value may hold.
     */
    companion object {
        //普通卡
        const val  TYPE_NORMAL_CARD = 0
        //解锁卡
        const val TYPE_LOCK_CARD = 1
        //任务解锁卡
        const val TYPE_TASK_CARD = 2
    }
}
