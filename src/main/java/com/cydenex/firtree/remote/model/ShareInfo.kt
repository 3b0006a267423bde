/*
 * Carries an inviter's id, nickname and avatar, plus the invite QR code, link and image, all as
 * nullable mutable strings. toString joins the six fields in a fixed order. A runtime-decoded text
 * piece goes before each value and one goes after the last, so a null field prints as the text
 * null.
 */
package com.cydenex.firtree.remote.model

import com.cydenex.firtree.model.BaseVm
import codec.StringDecoder

class ShareInfo : BaseVm() {
    /**
     * 邀请人ID
     */
    var userId: String? = null
    /**
     * 邀请人昵称
     */
    var nickName: String? = null
    /**
     * 邀请人头像
     */
    var userHeadImg: String? = null
    /**
     * 邀请二维码图片地址
     */
    var shareQrCode: String? = null
    /**
     * 邀请链接
     */
    var shareH5: String? = null
    /**
     * 邀请图片
     */
    var bgimage: String? = null

    /**
     * Seven decoded pieces alternate with six values; changing the field order here changes the
     * printed layout.
     */
    override fun toString(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + nickName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userHeadImg +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shareQrCode +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + shareH5 +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + bgimage +
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
