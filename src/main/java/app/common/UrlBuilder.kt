/*
 * Builds a URL by appending query parameters through chained calls that each return the same
 * builder. Only one instance exists: create makes it on first use and afterwards just overwrites
 * its url, so a second create discards any URL still being built. Read url after the chain to get
 * the result.
 */
package app.common

import com.android.base.net.NetworkUtil
import com.cydenex.firtree.application.App
import codec.StringDecoder
import device.DeviceInfo

class UrlBuilder
private constructor(url: String) {
    companion object {
        private var current: UrlBuilder? = null

        fun create(url: String): UrlBuilder {
            if (current == null) {
                current = UrlBuilder(url)
            } else {
                current?.setUrl(url)
            }
            // Safe to assert non-null because the branch above assigns whenever it was null.
            return current!!
        }
    }

    var url: String = url
        private set

    private fun setUrl(value: String): UrlBuilder {
        this.url = value
        return this
    }

    // The number is appended in decimal text, so 5 becomes "5".
    fun appendIntParam(key: String, value: Int): UrlBuilder = appendParam(key, value.toString())

    fun appendParam(key: String, value: String?): UrlBuilder {
        // A null value leaves url unchanged, so optional values can be chained without checks.
        value ?: return this
        // Only an identical key=value pair is skipped; the same key with another value is appended
        // again, so id=1 then id=2 gives both.
        val alreadyExists = url.contains("$key=$value")
        if (alreadyExists) return this

        // The pair is joined with & when the decoded marker is already present, otherwise with ?;
        // keys and values are inserted as given, without percent-encoding.
        val hasQuery = url.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        url = if (hasQuery) {
            "$url&$key=$value"
        } else {
            "$url?$key=$value"
        }
        return this
    }

    fun appendDeviceId(): UrlBuilder =
        appendParam(StringDecoder.decode(byteArrayOf(), byteArrayOf()), NetworkUtil.deviceId())

    fun appendDefaultParam(): UrlBuilder =
        appendParam(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )

    // The version code comes from DeviceInfo and goes through appendIntParam.
    fun appendVersion(): UrlBuilder =
        appendIntParam(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceInfo.getInstance().versionCode())

    fun appendUserId(): UrlBuilder =
        appendParam(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
}
