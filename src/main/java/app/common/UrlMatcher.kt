/*
 * Tells whether a URL contains either of two decoded keywords, ignoring the URL's case; null or
 * empty input returns false.
 */
package app.common

import java.util.Locale
import codec.StringDecoder
import util.StringUtils

object UrlMatcher {
    private val URL_KEYWORD = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val ALT_URL_KEYWORD = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    fun isMatchingUrl(url: String?): Boolean {
        if (StringUtils.isNotEmpty(url)) {
            // Locale.ROOT keeps lowercasing independent of the device language. The keywords
            // themselves are not lowercased.
            val lowerCaseUrl = url!!.lowercase(Locale.ROOT)
            if (lowerCaseUrl.contains(URL_KEYWORD) ||
                lowerCaseUrl.contains(ALT_URL_KEYWORD)
                ) {
                return true
            }
        }
        return false
    }
}
