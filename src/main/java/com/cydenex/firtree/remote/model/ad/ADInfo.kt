/*
 * Wraps one ad: two ids, its ADExt details, a type and an apiType, with companion constants naming
 * apiType values.
 */
package com.cydenex.firtree.remote.model.ad

import com.cydenex.firtree.model.BaseVm

/**
 * 广告信息
 */
class ADInfo : BaseVm() {
    companion object {
        const val API_CPC : Int = 1
        const val API_CPD : Int = 2
        const val API : Int = 6
    }

    private var id: String? = null
    private var adId: String? = null
    private var ext: ADExt? = null


    private var type: Int = 0
    private var apiType: Int = 0
}
