/*
 * Builds a per-request signature from the user token, the current time in milliseconds, the device
 * id and an optional image id. These are joined with fixed separators, encrypted with Cipher under
 * key and Base64-encoded. Because of the timestamp, the output differs from call to call.
 */
package app.device

import android.util.Base64
import com.cydenex.firtree.application.App
import device.DeviceInfo
import n.Cipher
import codec.StringDecoder

object SignatureBuilder {


    @JvmField
    val key: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    fun buildSignature(imageId: String): String {
        val builder = StringBuilder()
        builder.append(App.user().token)
        builder.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        builder.append(System.currentTimeMillis())
        builder.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        builder.append(DeviceInfo.getInstance().deviceId)
        // A blank imageId leaves out both its separator and the id.
        if (imageId.isNotBlank()) {
            builder.append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            builder.append(imageId)
        }

        // Returned unchanged if encryption throws.
        var signature = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        try {
            val encrypted = Cipher.encrypt(
                builder.toString().toByteArray(Charsets.UTF_8),
                key
            )
            // URL_SAFE uses - and _ in place of + and /, and NO_WRAP omits line breaks, so the
            // value can go into a URL or header as it is.
            signature = Base64.encodeToString(encrypted, Base64.URL_SAFE or Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return signature
    }

    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
