/*
 * Holds one process-wide buffered channel of TaggedValue items, capacity 102400.
 */
package com.cydenex.firtree.utils.channel

import kotlinx.coroutines.channels.Channel

object ChannelRegistry {
    private const val CHANNEL_CAPACITY = 102400

    val channel = Channel<TaggedValue<Any>>(CHANNEL_CAPACITY)
}
