/*
 * Turns text into UTF-8 bytes; an empty string gives an empty array.
 */
package codec

object Utf8Codec {
    @JvmStatic
    fun encode(text: String): ByteArray = text.toByteArray(Charsets.UTF_8)
}
