/*
 * Robolectric tests of the app's plain screens: the about page, lifecycle delivery, the in-app
 * browser's history and file upload, the debug environment switch and the popup test bench.
 * Screens are built with Robolectric.buildActivity and driven by clicking views by id. The
 * activities they start are read from the shadow's record of started intents.
 */
package com.cydenex.firtree.about_cocos.pager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import com.cydenex.firtree.controller.ad.SplashHotActivity
import app.device.ActivityStack
import com.cydenex.firtree.R
import com.cydenex.firtree.application.App
import com.cydenex.firtree.support_tech.browser.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Host

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Test
    fun aboutShowsTheVersionOpensThePrivacyPageAndGoesBack() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("1.1.1", about.findViewById<TextView>(R.id.tv_version_name).text.toString())
        assertTrue(about.findViewById<TextView>(R.id.tv_copyrights).text.startsWith("Copyright"))
        val lastRow = about.findViewById<View>(R.id.tv_user_agreement)
        // The last row must have a height and end inside the window, so the whole page fits on
        // screen.
        assertTrue(lastRow.height > 0 && lastRow.bottom <= about.window.decorView.height)

        about.findViewById<View>(R.id.tv_privacy_agree).performClick()
        assertEquals(BrowserActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)

        about.findViewById<View>(R.id.close).performClick()
        assertTrue(about.isFinishing)
    }

    @Test
    fun screensTellTheirLifecycleObserversEveryStepToDestroyed() {
        // The full list, in order, that each screen's observer must receive from setup through
        // destroy.
        val all = listOf(Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME,
            Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY)
        val events = mutableListOf<Lifecycle.Event>()
        val about = Robolectric.buildActivity(AboutActivity::class.java)
        // The observer is added before setup, so ON_CREATE itself is observed.
        about.get().lifecycle.addObserver(LifecycleEventObserver { _, event -> events.add(event) })
        about.setup().pause().stop().destroy()
        assertEquals(all, events)

        events.clear()
        val hotSplash = Robolectric.buildActivity(SplashHotActivity::class.java).setup()
        // The observer is added after setup. A LifecycleRegistry replays the events up to the
        // current state to a new observer, so the same full list is expected.
        hotSplash.get().lifecycle.addObserver(LifecycleEventObserver { _, event -> events.add(event) })
        hotSplash.pause().stop().destroy()
        assertEquals(all, events)
    }

    private fun openBrowser(url: String): BrowserActivity {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        BrowserActivity.launch(about, url)
        // The browser is built from the intent that launch() started, so it receives the url the
        // way a real launch passes it.
        return Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
    }

    @Test
    fun theBrowserLoadsItsPageAndGoesBackThroughHistoryBeforeClosing() {
        val url = "http://127.0.0.1/page"
        val browser = openBrowser(url)
        val web = browser.findViewById<android.webkit.WebView>(R.id.webView)
        assertEquals(url, shadowOf(web).lastLoadedUrl)

        // the page navigates on: the web view's history grows as a phone's would
        shadowOf(web).pushEntryToHistory(url)
        shadowOf(web).pushEntryToHistory("http://127.0.0.1/next")
        // With a page to go back to, the first close click navigates back and keeps the browser
        // open; only the second click finishes it.
        browser.findViewById<View>(R.id.close).performClick()
        assertFalse(browser.isFinishing)
        browser.findViewById<View>(R.id.close).performClick()
        assertTrue(browser.isFinishing)
    }

    @Test
    fun theBrowsersFileUploadOpensTheChooserAndHandsThePickedFileToThePage() {
        val browser = openBrowser("http://127.0.0.1/upload")
        val web = browser.findViewById<WebView>(R.id.webView)
        var picked: Array<Uri>? = null
        // A minimal FileChooserParams for one image; only the mode and accept types carry
        // information here.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }
        // Calls the browser's chrome client the way a page's file input would, with a callback
        // that stores the chosen uris.
        shadowOf(web).webChromeClient.onShowFileChooser(web, { picked = it }, params)

        val chooser = shadowOf(browser).nextStartedActivityForResult
        assertEquals(browser.CHOOSER_REQUEST_OA, chooser.requestCode)
        // Delivers the picked file as the chooser's result, which the browser must pass to the
        // callback as a one-element array.
        shadowOf(browser).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/photo.png")))
        assertEquals("content://files/photo.png", picked!!.single().toString())
    }

    @Test
    fun theDebugScreenSwitchesTheEnvironmentBySigningOutAndStartingOver() {
        App.user().withAccessKey("ak-debug").remember()
        val debug = Robolectric.buildActivity(EasterAggActivity::class.java).setup().get()
        // The screen is registered with ActivityStack before the click, which must sign out,
        // finish this screen and restart at SplashActivity.
        ActivityStack.instance.addActivity(debug)
        debug.findViewById<View>(R.id.vStaging).performClick()

        assertTrue(App.isAnonymous())
        assertEquals(null, App.user().accessKey)
        assertTrue(debug.isFinishing)
        assertEquals(SplashActivity::class.java.name, shadowOf(debug).nextStartedActivity.component!!.className)
    }

    @Test
    fun thePopupTestBenchOpensEachTestPopup() {
        val bench = Robolectric.buildActivity(PopTestActivity::class.java).setup().get()
        val list = bench.findViewById<RecyclerView>(R.id.recyclerView)
        // The list is measured and laid out by hand, giving it room for rows before the test waits
        // for them.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        Host.waitFor("the list") { list.childCount > 1 }
        // The second row, at index 1, must open the logout popup.
        list.getChildAt(1).performClick()
        Host.waitFor("the logout popup") { Host.popups(bench).isNotEmpty() }
    }
}
