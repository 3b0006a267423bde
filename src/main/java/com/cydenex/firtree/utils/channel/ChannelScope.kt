/*
 * Builds a coroutine scope from MainScope's supervisor job with the given dispatcher in place of
 * Main; nothing here cancels it.
 */
package com.cydenex.firtree.utils.channel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.plus

open class ChannelScope(
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate
) : CoroutineScope by MainScope() + mainDispatcher
