/*
 * Pairs a payload with a string tag. toString appends StringDecoder output before the value and
 * again before the tag.
 */
package com.cydenex.firtree.utils.channel

import codec.StringDecoder

class TaggedValue<out T : Any>(val value: T, val tag: String) : Any() {
    override fun toString() = StringBuilder().run {
        append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(value)
        append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(tag)
        toString()
    }
}
