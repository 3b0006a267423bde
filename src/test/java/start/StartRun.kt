/*
 * Walks the launch flow once and records it. SplashActivity is built against the local GameServer,
 * the first-open popup's btn1 is pressed, and the activity the splash then starts is built from
 * its intent's class name. show() prints each screen's visible texts with their view ids, then
 * draws the view tree onto a 1080 by 1920 bitmap saved as PNG. texts() and idOf() collect those
 * texts recursively.
 */
package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cydenex.firtree.R
import com.cydenex.firtree.about_cocos.pager.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testing.Host
import java.io.File

/**
 * The app's start, the way a phone starts it: App, then the launcher, against the server stand-in on 127.0.0.1.
 * It prints what each screen shows and saves a screenshot of each under target/screens.
 * Run with: mvn -B test -Dtest=StartRun
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    @Test
    fun start() {
        val server = Host.startServer()
        println("server stand-in at ${server.url}")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show("launcher", splash)
        Host.waitFor("the first-open hint") { Host.popups(splash).isNotEmpty() }
        // single() throws unless the hint is the only popup.
        val hint = Host.popups(splash).single()
        show("first-open hint", splash, hint.view)
        hint.view.findViewById<View>(R.id.btn1).performClick()
        // peekNextStartedActivity leaves the intent in place, so the next line can still pop it
        // with nextStartedActivity.
        Host.waitFor("the next screen", 20) { shadowOf(splash).peekNextStartedActivity() != null }
        // Class.forName gives a Class<*>, so the cast is unchecked; the class is whatever the
        // splash chose to start.
        val next = Robolectric.buildActivity(Class.forName(shadowOf(splash).nextStartedActivity.component!!.className) as Class<Activity>).setup().get()
        show("next screen", next)
        println("requests the server answered: ${server.requests}")
        // The server is stopped here because this class has no @After.
        server.stop()
    }

    private fun show(name: String, activity: Activity, root: View = activity.window.decorView) {
        println("== $name: ${activity.javaClass.simpleName}")
        texts(root).forEach { println("   $it") }
        // The tree is measured and laid out at the bitmap's exact size before drawing, so it fills
        // the whole 1080 by 1920 image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Spaces become dashes, so "first-open hint" is saved as first-open-hint.png; mkdirs
        // creates target/screens on the first run.
        val file = File("target/screens/${name.replace(' ', '-')}.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: $file")
    }

    /**
     * A view with no id, or with an id that has no entry name, gets an empty prefix; runCatching
     * turns the lookup's NotFoundException into that empty string.
     */
    private fun idOf(view: View): String =
        if (view.id == View.NO_ID) "" else runCatching { view.resources.getResourceEntryName(view.id) + ": " }.getOrDefault("")

    /**
     * A hidden view is skipped along with all its children. A TextView, Buttons and EditTexts
     * included, gives its non-blank text prefixed by its id, and a group recurses over its
     * children in order.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }.map { idOf(view) + it }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
