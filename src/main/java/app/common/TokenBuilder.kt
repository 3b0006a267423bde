/*
 * Builds a token by joining three decoded constants with the user and trace ids, then
 * Base64-decoding the UTF-8 bytes of that text into a String.
 */
package app.common

import codec.Base64Coder
import codec.Utf8Codec
import codec.StringDecoder

object TokenBuilder {
    private val TTT = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    private val prefix = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val postfix = StringDecoder.decode(byteArrayOf(), byteArrayOf())


    @JvmStatic
    fun buildToken(traceId: String, userId: String): String {
        // Changing the order TTT, prefix, userId, postfix, traceId changes the decoded result.
        val tokenSrc = "$TTT$prefix$userId$postfix$traceId"
        val token = Base64Coder.decode(Utf8Codec.encode(tokenSrc), false)
        return String(token)
    }

}
