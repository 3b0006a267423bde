/*
 * Response holding a return code and a list of ADInfo ads.
 */
package com.cydenex.firtree.remote.model.ad

import com.cydenex.firtree.model.BaseVm

/**
 * 广告
 */
class VmAd3rd : BaseVm() {
    private var ret: Int = 0

    /**
     * 广告数据
     */
    private var adInfo: List<ADInfo>? = null
}
