/*
 * Walking-step model holding the day's step count, the index of the last claimed ladder tier, the
 * reward ladder tiers, a step message and reward bubbles. Every field is private and there are no
 * accessors, so Kotlin callers cannot read or change this state directly.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

/**
 * 走步Model
 */
class VmWalkStep : BaseVm() {

    /**
     * 当天已走步步数
     */
    private var stepCount: Int = 0

    /**
     * 这天已经领取的步数阶梯顺序ID
     */
    private var ladderIndex: Int = 0

    private var stepLadder: List<VmStepLadder>? = null

    private var stepMessage: VmStepMessage? = null

    private var bubbleList: List<VmBubble>? = null

    // 奖励阶梯
    class VmStepLadder : BaseVm() {
        /**
         * 阶梯ID
         */
        private var id: Int = 0

        /**
         * 步数阶梯
         */
        private var step: Int = 0

        /**
         * 领取步数获得的奖励
         */
        private var amount: Int = 0
    }

    // 气泡状态
    class VmBubble : BaseVm() {
        /**
         * 气泡状态0 未领取 1已领取 2已领取完不可见
         */
        private var state: Int = 0


        /**
         * 可领取的金额
         */
        private var amount: Int = 0
    }
}
