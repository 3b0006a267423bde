/*
 * Cancels its scope when the configured lifecycle event arrives. Both lateinit fields must be set
 * before the observer is registered, or the first event throws.
 */
package com.cydenex.firtree.utils.channel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.cancel

class ChannelScopeObserver : LifecycleEventObserver {
    lateinit var scope: ChannelScope
    lateinit var targetEvent: Lifecycle.Event
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (targetEvent == event) scope.cancel()
    }
}
