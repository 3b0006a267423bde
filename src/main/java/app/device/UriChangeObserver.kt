/*
 * Watches content change notifications and, in the foreground, ends the process 1.5 seconds after
 * a URI whose computed type equals a decoded target, if ScreenRecordLimiter allows it. Each URI is
 * first compared with the last one seen, so a repeated notification for the same URI is dropped. A
 * URI matching either of two decoded keywords also logs a TrackEvent that carries
 * ScreenRecordLimiter.elapsedSeconds(). The type then gates the exit, and markShown is called
 * before the exit is scheduled.
 */
package app.device

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import com.cydenex.firtree.application.App
import codec.StringDecoder
import app.track.TrackEvent
import kotlin.system.exitProcess

class UriChangeObserver(handler: Handler) : ContentObserver(handler) {
    private var lastUri = ""

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        super.onChange(selfChange, uri)

        // lastUri is updated even while the app is in the background, so the same URI arriving
        // later in the foreground is still skipped.
        if (uri.toString() == lastUri) {
            return
        }

        lastUri = uri.toString()

        if (!App.isAppForeground) {
            return
        }

        // The lowercased URI is checked against two decoded substrings in order: the first match
        // sets the type, and the else branch sets a default type with no tracking.
        var type = if (uri.toString().lowercase().contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            TrackEvent.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .putLong(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()), ScreenRecordLimiter.elapsedSeconds()
                )
                .trackAsync()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else if (uri.toString().lowercase().contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
            TrackEvent.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .putLong(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()), ScreenRecordLimiter.elapsedSeconds()
                )
                .trackAsync()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        val limiter = ScreenRecordLimiter
        // Exit goes ahead only when screen recording is enabled, the type equals the decoded
        // target, the hit flag is unset and the limiter is not limited.
        if (!limiter.isScreenRecordEnabled() || type != StringDecoder.decode(byteArrayOf(), byteArrayOf()) || limiter.getHitPvFlag() || limiter.isLimited()) {
            return
        }

        limiter.markShown()

        val mainHandler = MediaObserver.getMainHandler()
        // Posted to the main handler so that exitProcess(1) runs 1500 ms later on that looper, not
        // inside this callback.
        mainHandler.postDelayed({
            killProcess()
        }, 1500L)
    }

    private fun killProcess() {
        exitProcess(1)
    }
}
