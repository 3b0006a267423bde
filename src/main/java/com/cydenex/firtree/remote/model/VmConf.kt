/*
 * Keeps app-wide settings with a default for each: the support address, the splash ad switch, ad
 * timeouts, ad ids per network, locked cities and several texts. loadConf is the entry point. It
 * reads a saved VmConf through Pref, or builds a fresh one, then repairs the ad ids and the two ad
 * timeouts before returning it. refresh and store both call toRememberable from the
 * BaseVmAndRemember parent.
 */
package com.cydenex.firtree.remote.model

import com.alibaba.fastjson.JSONObject
import com.android.base.helper.Pref
import com.cydenex.firtree.model.BaseVmAndRemember
import codec.StringDecoder

class VmConf:BaseVmAndRemember() {


    //公司名称
    var company:String? = null


    //客服地址
    var kfUrl: String = ""

    //审核配置
    var shenHe:JSONObject? = null

    private var isShow: Boolean = false

    //闪屏广告显示
    var isShowAd:Int = 1
    val showAd: Int get() = isShowAd
    fun refresh() = toRememberable()
    fun store() = toRememberable()

    private var multiAdDistance: Int = 0

    //是否展示实名认证
    var realNameHint:Boolean = false

    //热启动时间
    var hotTime: Int = 150

    var splashHotAddCount: Boolean = false

    private var ttDrawAdClickChance: Boolean = false

    private var newUser: Boolean = true

    private var remote: Boolean = false

    private var friendDescription: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private var invitePageDescription: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private var realNameAuthentication: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    var scanVideoLimit: Int = 2

    var qq:String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    var qqAndroidKey:String? = null

    private var earnPageRule: String = ""

    private var isTick: Boolean = true

    //客服主页地址
    private var kefuMainId: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    //客服群地址
    var kefuGroupId:String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    var limitAdExposureMsg: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    //安卓各个平台 ad 广告id
    var androidAdIds = VmAdId().apply {
        ttAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        gdtAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ksAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }



    //限制城市
    var lockCity: List<String> = ArrayList()



    //开屏广告超时时间 ms
    var splashAdTimeOut: Long = 2200L

    var adTimeout:Int = 10
    var adV6Timeout:Int = 3
    companion object {
        @JvmStatic
        fun loadConf():VmConf {
            // A null result from Pref.load falls back to a new instance carrying every field
            // default.
            var conf = Pref.load(VmConf::class.java) ?: VmConf()

            // Whenever hasMissingAppId reports true, all three ids are reset together, so no
            // stored id survives this branch.
            if (conf.androidAdIds.hasMissingAppId()) {
                conf.androidAdIds.ttAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                conf.androidAdIds.gdtAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                conf.androidAdIds.ksAppId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }

            // Only negative values are repaired: an adTimeout of -5 becomes 10 and an adV6Timeout
            // of -1 becomes 3, while 0 passes through unchanged.
            if (conf.adTimeout < 0) {
                conf.adTimeout = 10
            }

            if (conf.adV6Timeout < 0) {
                conf.adV6Timeout = 3
            }
            return conf
        }
    }
}
