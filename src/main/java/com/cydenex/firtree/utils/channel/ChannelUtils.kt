/*
 * Builds coroutine scopes on a chosen dispatcher and ties them to a lifecycle when the context is
 * a LifecycleOwner. The lifecycle path registers a ChannelScopeObserver that cancels the scope on
 * ON_DESTROY. Any other context gets a plain ChannelScope, which the caller must cancel.
 */
package com.cydenex.firtree.utils.channel

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/** [com.cydenex.firtree.utils.channel.TaggedValue] 通道反应器 */

/** 创建 [作用域 调度器] */
fun createScope(dispatcher: CoroutineDispatcher, context: Context): CoroutineScope {
    return if (context is LifecycleOwner) {
        context.asChannelScope(dispatcher)
    } else ChannelScope(dispatcher)
}

/** 获取 [主线程 调度器] */
@Suppress("unused")
fun getMainScope(context: Context): CoroutineScope = createScope(Dispatchers.Main, context)

/** 获取 [io 调度器] */
fun getIOScope(context: Context): CoroutineScope = createScope(Dispatchers.IO, context)

/** 获取 [CPU密集计算 调度器] */
@Suppress("unused")
fun getCPUIntensiveScope(context: Context): CoroutineScope = createScope(Dispatchers.Default, context)

/** 监听生命周期的发送器 */
fun LifecycleOwner.asChannelScope(
    dispatcher: CoroutineDispatcher = Dispatchers.Main.immediate
): CoroutineScope {
    val channelScope = ChannelScope(dispatcher)
    // An owner that is already destroyed will never send ON_DESTROY again, so its scope is
    // returned already cancelled instead of waiting for an observer.
    val destroyed = lifecycle.currentState == Lifecycle.State.DESTROYED
    if (destroyed) {
        channelScope.cancel()
    } else {
        lifecycle.addObserver(ChannelScopeObserver().apply {
            targetEvent = Lifecycle.Event.ON_DESTROY
            scope = channelScope
        })
    }
    return channelScope
}
