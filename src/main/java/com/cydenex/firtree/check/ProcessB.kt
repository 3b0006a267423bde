/*
 * Turns the callback-based lock check into a suspending step, so the loading hooks bracket it.
 */
package com.cydenex.firtree.check

import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The check before entering the game where [LockPolicy] says the app is not safe: shows loading, asks the
 * lock service again in [scope], hides loading, then goes on with [onDone]. [scene] and [reason] go to the log.
 */
fun doProcessB(
    activity: Activity,
    scope: CoroutineScope,
    scene: String,
    reason: String,
    onStart: () -> Unit,
    onEnd: () -> Unit,
    onDone: () -> Unit
) {
    scope.launch {
        onStart()
        // Suspends until checkLock answers; if it never calls back, onEnd and onDone never run.
        val locked = suspendCoroutine<Boolean> { cont -> InitCheck.checkLock { cont.resume(it) } }
        com.android.base.helper.EventReporter.log(scene, reason, locked)
        onEnd()
        // The locked result is only logged; onEnd always runs, and onDone runs unless the activity
        // is finishing.
        if (!activity.isFinishing) onDone()
    }
}
