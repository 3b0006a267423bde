/*
 * Describes one ad position by channel code, type, position id and position name. The companion
 * defines the channel codes 1 to 4 and a set of PN_ position-name constants that are decoded once,
 * when the companion initializes.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm
import codec.StringDecoder

class VmAdInfo : BaseVm() {

    companion object {
        // 渠道:穿山甲
        const val CHANNEL_TT = 1

        // 广点通
        const val CHANNEL_GDT = 2

        // 百度
        const val CHANNEL_BAIDU = 3

        // 纯API的
        const val CHANNEL_API = 4

        @JvmField
        val PN_SPLASH = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_DOUBLE = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_FIXED = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_POPUP = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_EXCHANGE = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_VIDEO_TASK = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_VIDEO_LUCKY = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_VIDEO_LUCKY2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_DEFAULT_VIDEO = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_DEFAULT_SPLASH = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_DEFAULT_IMAGE = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        @JvmField
        val PN_DEFAULT_SPLASH2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }


    /**
     * 渠道：1穿山甲，2广点通，3百度，4API
     */
    private var channel = 0
    var type = 0

    /**
     * 广告id
     */
    private var posId: String? = null

    /**
     * type and posName are the only public members; the channel code and position id stay private
     * to the class.
     */
    var posName: String? = null

}
