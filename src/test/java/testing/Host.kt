/*
 * Gives the tests two helpers. startServer() starts a GameServer with the app's base URL aimed at
 * it. waitFor() waits on asynchronous work by repeatedly running Robolectric's main looper and
 * checking a condition, until the condition holds or a wall-clock deadline passes.
 */
package testing

import android.app.Activity
import android.app.DialogFragment
import android.os.Looper
import com.android.base.net.NetworkUtil
import org.robolectric.Shadows.shadowOf
import server.GameServer

/** The server stand-in, pointed at by the app's base-URL setting, and a wait that runs the main looper. */
object Host {
    fun startServer(): GameServer = GameServer.start().also { NetworkUtil.setBaseUrl(it.url) }

    /** Runs the main looper until [done] holds; fails after [seconds]. */
    fun waitFor(what: String, seconds: Int = 10, done: () -> Boolean) {
        // The deadline is wall-clock time, 10 s by default.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            // idle() runs everything due now before the check, so a condition already met returns
            // without any sleep.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The real sleep lets other threads make progress, then idleFor moves the looper's
            // clock on by 100 ms so delayed posts come due.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Suppress("DEPRECATION")
    fun popups(activity: Activity): List<DialogFragment> = activity.fragmentManager.fragments.filterIsInstance<DialogFragment>()
}
