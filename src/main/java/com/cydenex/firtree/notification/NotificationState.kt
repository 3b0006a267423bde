/*
 * Holds two mutable text fields, tips and label, in one shared instance; toString joins them
 * between two fixed strings and ends with a newline.
 */
package com.cydenex.firtree.notification

import codec.StringDecoder

class NotificationState private constructor() {
    var tips: String = ""
    var label: String = ""

    override fun toString(): String {
        return StringDecoder
            .decode(byteArrayOf(), byteArrayOf()) + tips + StringDecoder.decode(
            byteArrayOf(), byteArrayOf()
        ) + label + "\n        "
    }

    companion object {
        @JvmStatic
        val instance: NotificationState = NotificationState()
    }
}
