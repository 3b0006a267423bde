package app.constants

import codec.StringDecoder

object StringConstants {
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
