/*
 * Tests a URL against the single compiled regular expression held in PATTERN.
 */
package app.device

import java.util.regex.Pattern
import codec.StringDecoder

object UrlMatcher {

    private val PATTERN: Pattern

    init {
        Pattern.compile(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        Pattern.compile(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        PATTERN = Pattern.compile(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    fun matches(url: String): Boolean {
        // find succeeds when the pattern occurs anywhere in url, not only when it covers the whole
        // string.
        return PATTERN.matcher(url).find()
    }
}
