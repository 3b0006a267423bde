/*
 * Holds one credit entry: a user id, an amount, a description and a creation time, all private
 * with empty defaults.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

/**
 * 用户信誉
 */
class VmCreditInfo :BaseVm(){
    companion object {}
    private var userId: String? = null
    private var amount: Long = 0
    private var description: String? = null
    private var createTime: Long = 0
}
