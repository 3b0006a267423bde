/*
 * Carries the extension data of one ad: display content such as title, images and logo, click and
 * deep-link targets, download details, reward and share settings, and lists of tracking URLs for
 * impressions, clicks and each download and install stage. Every field is private and the class
 * declares no methods, so it only holds data. Reference fields default to null and numeric or
 * Boolean ones to 0 or false, so an absent value looks the same as an explicit zero or false.
 */
package com.cydenex.firtree.remote.model.ad

import com.cydenex.firtree.model.BaseVm

/**
 * 广告信息
 */
class ADExt : BaseVm() {

    /**
     * 激活时间
     */
    private var activationTime: Int = 0

    private var adIcon: String? = null
    private var adSource: String? = null

    private var adTag: String? = null

    /**
     * ROI 广告App激活上报URL
     */
    private var appActiveMonitorUrls: List<String>? = null
    private var appId: String? = null
    private var appPkgName: String? = null

    private var bakPosId: String? = null

    /**
     * 按钮名称
     */
    private var buttonDesc: String? = null

    /**
     * Transient, so it is kept out of serialization, and a serialized copy of the ad does not
     * carry it.
     */
    @Transient
    private var clickId: String? = null

    /**
     * 点击上报地址
     */
    private var clkTrackUrl: List<String>? = null

    /**
     * 点击落地url
     */
    private var clkUrl: String? = null

    /**
     * 信息流消息内容
     */
    private var content: String? = null

    /**
     * 深度类型
     */
    private var deeplinkOpenType: String? = null

    /**
     * 深度跳转包名
     */
    private var deeplinkPkgName: String? = null

    /**
     * 深度跳转链接
     */
    private var deeplinkUrl: String? = null
    private var defaultAdTwiceJump: Int = 0

    /**
     * 广告详情描述
     */
    private var detail: String? = null

    /**
     * 二次跳转详情页 分享入口
     */
    private var detailPageShare: Boolean = false

    /**
     * 下载地址
     */
    private var downloadUrl: String? = null

    /**
     * ROI 广告安装完成上报URL
     */
    private var endInstallMonitorUrls: List<String>? = null
    private var extendType: Int = 0

    /**
     * ROI 广告App下载完成上报URL
     */
    private var finishDownloadMonitorUrls: List<String>? = null

    /**
     * 创意广告广点通类型(0:普通创意，1:gdt原生广告)
     */
    private var gdtDownload: Int = 0

    private var goldCondition: Int = 0
    /**
     * Also transient like clickId, so it exists only on the live instance.
     */
    @Transient
    private var hasClick: Boolean = false

    /**
     * 广告标题后箭头 1 显示 -1 不显示
     */
    private var iconRight: Int = 0

    /**
     * 图片地址 (图片或者视频列表)
     */
    private var imgUrl: List<String>? = null

    /**
     * 展示上报地址
     */
    private var impTrackUrl: List<String>? = null

    private var jumpTimes: Int = 0

    /**
     * logo 地址
     */
    private var logoUrl: String? = null

    /**
     * 新广告落地页跳转类型
     */
    private var newOpenType: Int = 0
    private var onlyDeeplink: Int = 0
    private var openType: Boolean = false
    private var playNum: Int = 0
    private var posId: String? = null
    private var preType: Int = 0
    private var readTime: Int = 0
    private var rewardGold: Int = 0
    private var rewardType: Int = 0

    /**
     * 分享展示图片
     */
    private var shareImgUrl: String? = null

    /**
     * 带图分享阅读金币类型广告单次阅读金币奖励
     */
    private var shareReadGold: Int = 0

    /**
     * 带图分享阅读金币类型广告单日分享最大次数
     */
    private var shareTimes: Int = 0
    private var shareType: Int = 0
    private var showAdSource: Int = 0
    private var showCtaButton: Boolean = false

    /**
     * ROI App开始下载上报URL
     */
    private var startDownloadMonitorUrls: List<String>? = null

    /**
     * ROI 广告开始安装上报URL
     */
    private var startInstallMonitorUrls: List<String>? = null

    private var style: Int = 0

    /**
     * styleType ，1:图集广告（没有标题只有图片），2:单图（有标题背景加蒙层），其他未关联
     */
    private var styleType: Int = 0

    /**
     * 模版的宽
     */
    private var templateImgSize: Int = 0

    private var timeReward: Boolean = false

    /**
     * 标题
     */
    private var title: String? = null

    /**
     * 是否有二次跳转
     */
    private var twiceJump: Boolean = false

    /**
     * 开屏二次跳转时间， 单位：s
     */
    private var twiceJumpTime: Int = 0

    private var viewId: String? = null
    private var videoSize: String? = null
    private var url: String? = null
}
