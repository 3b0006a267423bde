/*
 * Holds counters and timers such as amount, readTime and totalTimesLeft, none of which has an
 * accessor here. hasShowTip lives in the companion, so one flag serves every instance.
 */
package com.cydenex.firtree.model

class VmReadNews : BaseVm() {
    private var amount: Int = 0
    private var availExhausted: Boolean = false
    private var readTime: Int = 0
    private var smallVideoTime: Int = 0
    private var timeCountDown: Long = 0
    private var totalTimes: Int = 0
    private var totalTimesGot: Int = 0
    private var totalTimesLeft: Int = 0
    private var videoTime: Int = 0

    companion object {
        @Transient
        private var hasShowTip: Boolean = false
    }
}
