/*
 * Supplies TrackEvent's property names from bytes; the key argument is never read.
 */
package codec

/** The app's hidden-string hook. It decodes nothing: it hands back the bytes it is given, as text. */
object StringDecoder {
    @JvmStatic
    fun decode(data: ByteArray, key: ByteArray): String = String(data, Charsets.UTF_8)
}
