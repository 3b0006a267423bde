/*
 * Base64-encodes bytes on one line with Android's Base64, in the standard or the URL alphabet.
 */
package codec

import android.util.Base64

object Base64Coder {
    /** Base64 of [data]; [urlSafe] uses the URL alphabet. No line breaks either way. */
    @JvmStatic
    fun decode(data: ByteArray, urlSafe: Boolean): ByteArray =
        Base64.encode(data, if (urlSafe) Base64.URL_SAFE or Base64.NO_WRAP else Base64.NO_WRAP)

}
