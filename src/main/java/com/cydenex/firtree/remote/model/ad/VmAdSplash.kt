/*
 * Splash ad response with an id, click URL, image URL, countdown time and showJump flag.
 */
package com.cydenex.firtree.remote.model.ad

import com.cydenex.firtree.model.BaseVm

/**
 * 获取开屏广告返回值
 */
class VmAdSplash : BaseVm() {

    private var adId: String? = null
    private var clkUrl: String? = null
    private var countdownTime: Long = 0
    private var imgUrl: String? = null
    private var showJump: Boolean = false
}
