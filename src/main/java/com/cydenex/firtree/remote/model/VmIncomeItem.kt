/*
 * Holds one income line split into prentice, disciple, friend video and friend bound amounts, plus
 * a total and a time.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

/**
 * 收入明细
 */
class VmIncomeItem:BaseVm() {
    private var prenticeMoney: Int = 0
    private var discipleMoney: Int = 0
    private var friendVideo: Int = 0
    private var friendBound: Int = 0
    private var total: Int = 0
    private  var createTime: Long = 0
}
