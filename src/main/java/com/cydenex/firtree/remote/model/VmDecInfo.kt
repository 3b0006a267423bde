/*
 * Pairs a count with a list of VmCreditInfo entries, both private.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

/**
 * 用户信誉
 */
class VmDecInfo:BaseVm() {
    private var decCount: Long = 0
    private var decList: List<VmCreditInfo>? = null
}
