/*
 * Holds one share option: channel number, share link and image address, all nullable strings.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm

class Share : BaseVm() {

    /**
     * 渠道号
     */
    val channel: String? = null

    /**
     * 分享链接
     */
    val shareUrl: String? = null

    /**
     * 图片地址
     */
    val imgurl: String? = null

}
