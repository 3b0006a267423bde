/*
 * Declares what every feed item exposes to the UI, and extends Serializable so items can pass
 * through Java serialization. The companion holds integer codes for source, content kind and image
 * layout, which implementations return from source, contentType and showType.
 */
package com.cydenex.firtree.model

import java.io.Serializable

interface News : Serializable {
    companion object {
        /**
         * NEWS_TOPIC and SRC_KH are both 4, so these codes are distinct only within their own
         * group.
         */
        const val NEWS_TOPIC = 4
        const val SRC_KB = 1
        const val SRC_UC = 2
        const val SRC_TT = 3
        const val SRC_KH = 4
        const val SRC_DF = 5
        const val SRC_HT = 6
        const val SRC_GMW = 7
        const val SRC_ZQ = 14
        const val SRC_BQ = 15
        const val SRC_BD = 50
        const val SRC_HTT = 51
        const val CONTENT_DEFAULT = 0 //默认
        const val CONTENT_IMG = 1 //图集
        const val CONTENT_VIDEO = 2 //视频

        const val IMG_NO = -1//无图
        const val IMG = 0//缩略图
        const val IMG_MUL = 1//三图
        const val IMG_LAR = 2//比较大图
        const val IMG_GALLERY = 3//图集大图
    }

    fun title(): String?
    fun url(): String?
    fun source(): Int
    fun id(): String?
    fun author(): String?
    fun imgUrls(): List<String?>
    fun pubTime(): String
    fun getCommentNum(): Int
    fun viewTimes(): Int
    fun typeName(): String?
    fun playMode(): Int
    fun duration(): Int
    fun isPureNews(): Boolean;
    fun isTopicPk(): Boolean
    fun contentType(): Int//0：默认 1：图集 2：视频
    fun networkShowType(): Int
    fun showType(): Int//-1：无图 0：缩略图 1：三图 2：比较大图 3：图集大图
    fun desc(): String?
    fun lastCommentTime(): Long
    /**
     * BaseNews stores this value in a transient field, so it is not part of the item's JSON.
     */
    fun setLastCommentTime(time: Long)

    /**
     * In BaseNews, exposure does nothing and click only sets the flag that hasClick returns.
     */
    fun exposure(id: String?)
    fun click(id: String?, url: String?)
    fun hasClick(): Boolean
}
