/*
 * Holds seven strings, each decoded once by StringDecoder.decode from a pair of byte arrays when
 * the object is first used. The first six can also be read through lower-case getter properties.
 */
package app.constants

import codec.StringDecoder

object StringConstants {
    // The names the browser reads these by
    val firstText get() = FIRST_TEXT
    val secondText get() = SECOND_TEXT
    val thirdText get() = THIRD_TEXT
    val fourthText get() = FOURTH_TEXT
    val fifthText get() = FIFTH_TEXT
    val sixthText get() = SIXTH_TEXT
    val FIRST_TEXT: String = StringDecoder.decode(
        byteArrayOf(), byteArrayOf()
    )
    val SECOND_TEXT: String = StringDecoder.decode(
        byteArrayOf(), byteArrayOf()
    )
    val THIRD_TEXT: String = StringDecoder.decode(
        byteArrayOf(), byteArrayOf()
    )
    val FOURTH_TEXT: String = StringDecoder.decode(
        byteArrayOf(), byteArrayOf()
    )
    val FIFTH_TEXT: String = StringDecoder.decode(
        byteArrayOf(), byteArrayOf()
    )
    val SIXTH_TEXT: String = StringDecoder.decode(
        byteArrayOf(), byteArrayOf()
    )
    val SEVENTH_TEXT: String = StringDecoder.decode(
        byteArrayOf(), byteArrayOf()
    )
}
