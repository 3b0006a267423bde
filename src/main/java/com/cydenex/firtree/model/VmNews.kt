/*
 * Holds a page of news items parsed from JSON, with NewsKH mapping raw payload fields onto the
 * News contract. Derived values come from a few flags: isVideo and gallery decide the content
 * type, and gallery and thumbMode decide the image layout. priority decides the source code and
 * whether an item counts as third-party, and that in turn steers how url() is built. Thumbnail
 * objects are flattened into plain URL lists, and duration arrives as text that is parsed into
 * milliseconds.
 */
package com.cydenex.firtree.model

import codec.StringDecoder
import util.ListUtils
import util.StringUtils

class VmNews : BaseVm() {
    private var result: List<NewsKH>? = null
    class ThumbUrl : BaseVm() {
        private var url: String? = null
        fun getUrl(): String? {
            return url
        }
    }
    /**
     * A single feed item: the properties hold raw JSON values, and the overridden functions
     * present them through News.
     */
    class NewsKH : BaseNews() {
        var pubTime: Long = 0
        var id: String? = null
        var isVideo: Int = 0//是否为视频 0：新闻 1:视频
        var title: String? = null
        var views: Int = 0//浏览次数
        var tags: String? = null
        var url: String? = null
        @JvmField
        var uperName: String? = null
        var uperAvatar: String? = null
        var thumbImage: String? = null
        var lockPic: String? = null
        var lockDesc: String? = null
        var flag: String? = null
        var thumbArr: List<ThumbUrl>? = null
        var duration: String? = null
        var upvoteNum: Int = 0//点赞数
        var hasUpvoted: Boolean = false//用户是否点赞
        var hasSelected: Boolean = false//用户是否选择了item
        var commentNum1: Int = 0
        var typeId: String? = null
        var typeName: String? = null
        var playMode: Int = 0
        var gallery: Boolean = false
        var reportUrl: String? = null
        var requestId: String? = null
        var isCached: Boolean = false //新闻是否为缓存新闻
        var imgSize: Int = 0
        var priority: Int = 0
        var viewTimes: Int = 0//观看次数
        var exposureTime: Long = 0//曝光时间
        var thumbMode: Int = 0
        var wHScale: Double = -1.0
        var items: List<NewsKH.Side>? = null
        /**
         * Transient, so Gson ignores it; it starts as an empty list, not null.
         */
        @Transient
        var avatars: List<Int> = arrayListOf()

        /**
         * A null thumbnail list yields an empty list, and thumbnails whose url is null stay in the
         * result as null entries.
         */
        private fun imgUrls(list: List<ThumbUrl>?): List<String?> {
            val urls = ArrayList<String?>()
            if (list == null) {
                return urls
            }
            for (thumb in list) {
                urls.add(thumb.getUrl())
            }
            return urls
        }
        /**
         * Only delegates to BaseNews, so calling it just sets hasClick.
         */
        override fun click(id: String?, url: String?, position: Int, isReport: Boolean, type: Int) {
            super.click(id, url, position, isReport, type)
        }
        override fun author(): String? {
            return uperName
        }
        override fun imgUrls(): List<String?> {
            return imgUrls(thumbArr)
        }
        override fun pubTime(): String {
            return getPubTime(pubTime)
        }
        override fun duration(): Int {
            return try {
                // Duration text is read as seconds, e.g. "15" gives 15000. A null or non-numeric
                // value falls through to the catch and returns 0, including the exception thrown
                // by !!.
                Integer.parseInt(duration!!) * 1000
            } catch (e: Exception) {
                0
            }
        }
        override fun viewTimes(): Int {
            // Returns views, not the separate viewTimes property.
            return views
        }
        override fun getCommentNum(): Int {
            return commentNum1
        }
        override fun typeName(): String? {
            return typeName
        }
        override fun playMode(): Int {
            return playMode
        }
        override fun contentType(): Int {
            return when {
                // isVideo is checked first, so an item flagged both as video and as gallery
                // reports CONTENT_VIDEO.
                1 == isVideo -> News.CONTENT_VIDEO
                gallery -> News.CONTENT_IMG
                else -> News.CONTENT_DEFAULT
            }
        }
        override fun showType(): Int {
            // gallery takes precedence over thumbMode; thumbMode 1 and any unlisted value give
            // IMG.
            return if (gallery) {
                News.IMG_GALLERY
            } else {
                when (thumbMode) {
                    0 -> News.IMG_NO
                    3 -> News.IMG_MUL
                    2 -> News.IMG_LAR
                    else -> News.IMG
                }
            }
        }
        override fun isPureNews(): Boolean {
            // True when the tags text contains a fixed marker string.
            return StringUtils.contains(tags, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }
        override fun isTopicPk(): Boolean {
            // A non-empty items list marks the item as a topic PK, which also makes url() return
            // the raw url.
            return ListUtils.isNotEmpty(items)
        }
        override fun title(): String? {
            return title
        }
        override fun url(): String? {
            // Videos and topic items use the raw url. Third-party items append the id between two
            // fixed pieces, and gallery and ordinary items are formatted from their own fixed
            // templates.
            return if (1 == isVideo || isTopicPk()) {
                url
            } else {
                if (isThirdNews()) {
                    url + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + id +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else if (gallery) {
                    String.format(API_NEWS_URL_GALLERY, null, null, null)
                } else {
                    String.format(API_NEWS_URL, null, null, null)
                }
            }
        }
        fun isThirdNews(): Boolean {
            // Priorities 14 through 99 count as third-party, so SOURCE_ZQ (14), SOURCE_BQ (15) and
            // SOURCE_YOUKU_VIDEO (26) qualify, while SOURCE_GM (12) and SOURCE_DF (13) do not.
            return priority > 13 && priority <= 99
        }
        fun isThirdVideo(): Boolean {
            // playMode 2 marks a third-party video only when the item is also a video.
            return 1 == isVideo && playMode == 2
        }
        fun isGMNews(): Boolean {
            return priority == SOURCE_GM
        }
        fun isYoukuVideo(): Boolean {
            return SOURCE_YOUKU_VIDEO == priority
        }
        override fun source(): Int {
            // Listed priorities map onto News.SRC codes, e.g. 20 gives SRC_TT (3). Other
            // third-party priorities pass through unchanged, so 26 returns 26, and anything else,
            // such as 5 or 100, falls back to SRC_KH.
            return when (priority) {
                20-> News.SRC_TT
                21-> News.SRC_HT
                12-> News.SRC_GMW
                13-> News.SRC_DF
                14-> News.SRC_ZQ
                15-> News.SRC_BQ
                else-> if(isThirdNews()) priority else News.SRC_KH
            }
        }
        override fun id(): String? {
            return id
        }
        override fun desc(): String? {
            return null
        }
        /**
         * Element type of items; a non-empty items list is what makes isTopicPk true.
         */
        class Side : BaseVm() {
            private var id: Long = 0
            private var name: String? = null
            private var num: Int = 0
            private var selected: Boolean = false
        }
        companion object {
            const val TYPE_ARTICLE = 0
            const val TYPE_VIDEO = 1
            const val SOURCE_YOUKU_VIDEO = 26
            const val SOURCE_TT_VIDEO = 20
            const val SOURCE_HT_VIDEO = 21
            const val SOURCE_GM = 12
            const val SOURCE_DF = 13
            const val SOURCE_ZQ = 14
            const val SOURCE_BQ = 15
            private val API_NEWS_URL = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            private val API_NEWS_URL_GALLERY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
    }
}
