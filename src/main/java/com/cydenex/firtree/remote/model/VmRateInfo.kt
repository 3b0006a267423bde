/*
 * Pairs a rate count with a list of VmCreditInfo entries.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

/**
 * 用户信誉
 */
class VmRateInfo :BaseVm(){
    private var rateCount: Long = 0
    private var rateList: List<VmCreditInfo>? = null
}
