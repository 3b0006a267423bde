/*
 * Exercises the app's popups on an AppActivity host that is built for each test, with a local
 * GameServer answering the calls they make. signIn() fetches an access key through
 * ServerDataLoader and stores it on App.user(), giving the invite and logout flows an account.
 * topPopup() picks the newest attached DialogFragment, so chained popups can be driven one after
 * another. The tests click buttons inside the popup views, then check the server's records, App's
 * state or the callbacks they passed in.
 */
package com.cydenex.firtree.about_cocos.pop

import android.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.cydenex.firtree.views.dialogfragment.Popup
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import com.cydenex.firtree.remote.model.VmVersion
import download.DownloadManager
import java.io.File
import app.device.ActivityStack
import com.cydenex.firtree.R
import com.cydenex.firtree.about_cocos.pager.SplashActivity
import com.cydenex.firtree.application.App
import org.cocos2dx.javascript.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.GameServer
import testing.Host

@RunWith(RobolectricTestRunner::class)
class PopupsTest {
    private val server: GameServer = Host.startServer()
    /**
     * Property initializers run in order, so the host is built after the server above has set the
     * base URL, and any request it makes at start goes to that server.
     */
    private val host = Robolectric.buildActivity(AppActivity::class.java).setup().get()

    @After
    fun stop() = server.stop()

    /**
     * last throws NoSuchElementException when no popup is added, so every caller first waits until
     * one is.
     */
    private fun topPopup(): DialogFragment = Host.popups(host).last { it.isAdded }

    private fun signIn(): String {
        var key: String? = null
        // The answer may arrive after subscribe returns, so key is read only once waitFor has seen
        // it set; the !! below relies on that wait.
        com.cydenex.firtree.remote.loader.ServerDataLoader.getAccessKey("wx").subscribe { key = it.accessKey }
        Host.waitFor("an account") { key != null }
        // The key is returned as well, so the invite test can match it against server.inviterOf.
        App.user().withAccessKey(key!!).remember()
        return key!!
    }

    @Test
    fun aPopupTellsItsLifecycleObserversItWasCreatedAndDestroyed() {
        val events = mutableListOf<Lifecycle.Event>()
        val popup = Popup.create(R.layout.pop_logout).withDisplayMode(2).withViewCallback { _, _, _ -> }
        popup.lifecycle.addObserver(LifecycleEventObserver { _, event -> events.add(event) })
        popup.showFrom(host)
        Host.waitFor("the popup") { popup.isDialogShowing }
        popup.dismiss()
        Host.waitFor("the popup to go") { events.lastOrNull() == Lifecycle.Event.ON_DESTROY }
        // ON_CREATE is checked only after ON_DESTROY has arrived, so the list holds the popup's
        // whole run, bracketed by its first and last events.
        assertEquals(Lifecycle.Event.ON_CREATE, events.first())
    }

    @Test
    fun anInviteCodeIsLookedUpShownAndBound() {
        server.addInviter("INV42", "Master Fir")
        val key = signIn()
        var bound = false
        NDialog.showInsertInviteCode(host) { bound = true }
        Host.waitFor("the invite popup") { Host.popups(host).isNotEmpty() }
        topPopup().view.findViewById<EditText>(R.id.id_et).setText("INV42")
        topPopup().view.findViewById<View>(R.id.id_showPreview).performClick()

        // Two added popups means the inviter preview has opened on top of the code entry, so
        // topPopup() now returns the preview.
        Host.waitFor("the inviter") { Host.popups(host).count { it.isAdded } == 2 }
        assertEquals("Master Fir", topPopup().view.findViewById<android.widget.TextView>(R.id.nick_name).text.toString())
        topPopup().view.findViewById<View>(R.id.ok).performClick()

        Host.waitFor("the bind") { bound }
        // The server records the binding under the signed-in key, which ties the bind to the
        // account from signIn().
        assertEquals("INV42", server.inviterOf(key))
    }

    @Test
    fun anUnknownInviteCodeBindsNothing() {
        signIn()
        NDialog.showInsertInviteCode(host) {}
        Host.waitFor("the invite popup") { Host.popups(host).isNotEmpty() }
        topPopup().view.findViewById<EditText>(R.id.id_et).setText("NOPE")
        topPopup().view.findViewById<View>(R.id.id_showPreview).performClick()
        Host.waitFor("the lookup") { server.requests.contains("GET /friend/submitBound") }
        // An unknown code leaves only the code-entry popup added, because no preview opens.
        assertEquals(1, Host.popups(host).count { it.isAdded })
    }

    @Test
    fun logoutSignsOutClosesEveryScreenAndStartsOver() {
        signIn()
        ActivityStack.instance.addActivity(host)
        NDialog.showLogout(host)
        Host.waitFor("the logout popup") { Host.popups(host).isNotEmpty() }
        topPopup().view.findViewById<View>(R.id.confirm_text).performClick()

        // These are checked right after the click with no wait, so the test expects logout to
        // finish synchronously.
        assertTrue(App.isAnonymous())
        assertEquals(null, App.user().accessKey)
        assertTrue(host.isFinishing)
        assertEquals(SplashActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun theUpdateDialogDownloadsThePackageWithItsProgressBar() {
        // The package is expected under DownloadManager.folder() with the version string, 112, as
        // its file name, which the size check below reads.
        val update = VmVersion().apply { version = "112"; versionDot = "1.1.2"; url = server.url + "app.apk"; updateFlag = 0 }
        update.showOptionalDialog(host)
        Host.waitFor("the update popup") { Host.popups(host).isNotEmpty() }
        val popup = topPopup()
        val bar = popup.view.findViewById<ProgressBar>(R.id.id_progress_updating)
        popup.view.findViewById<View>(R.id.id_ok).performClick()

        // the main looper runs between checks; a progress told on it would hold it for the listener's 1 s sleep
        var last = System.currentTimeMillis()
        // Each pass records the time since the previous pass, and waitFor idles the main looper
        // between passes, so a long gap means a task on it blocked. For example, passes at 0, 130
        // and 1250 ms give a longestStall of 1120, which fails the check.
        var longestStall = 0L
        Host.waitFor("the download", 20) {
            longestStall = maxOf(longestStall, System.currentTimeMillis() - last)
            last = System.currentTimeMillis()
            // The popup leaving its activity is taken as the end of the download.
            !popup.isAdded
        }
        assertTrue("main thread held $longestStall ms", longestStall < 1000)
        assertEquals(server.apk.size.toLong(), File(DownloadManager.folder(), "112").length())
        // bar is still the view taken before the click, so it keeps the last progress the dialog
        // set.
        assertEquals(100, bar.progress)
    }

    /** Opens a popup, clicks [button] in it and tells whether the popup's action ran. */
    private fun actionRuns(button: Int, open: (callback.Action) -> Unit): Boolean {
        // ran is read right after performClick, so this returns true only when the popup runs the
        // action within the click.
        var ran = false
        open(callback.Action { ran = true })
        Host.waitFor("the popup") { Host.popups(host).any { it.isAdded } }
        topPopup().view.findViewById<View>(button).performClick()
        return ran
    }

    @Test
    fun theCloseAccountReLoginAndConfirmPopupsRunTheirActions() {
        // Each actionRuns call clicks in topPopup(), the last added popup, which is taken to be
        // the one that call just opened.
        assertTrue(actionRuns(R.id.btn_unbind) { NDialog.showCloseAccount(host, it) })
        assertTrue(actionRuns(R.id.confirm_text) { NDialog.showCloseAccountConfirm(host, it) })
        assertTrue(actionRuns(R.id.id_login) { NDialog.showReLogin(host, it) })
    }
}
