/*
 * Robolectric tests of the cold start through SplashActivity against the local GameServer. They
 * cover the first-open hint, device sign-in, the saved-session shortcut, the no-server path and
 * the locked-app path. Each test builds the splash screen, waits for the screen it starts, and
 * then checks the server's recorded requests.
 */
package com.cydenex.firtree.about_cocos.pager

import android.view.View
import com.cydenex.firtree.R
import com.cydenex.firtree.about_cocos.pager.login.LoginActivity
import com.cydenex.firtree.application.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import app.device.RecordingSettings
import com.cydenex.firtree.check.InitCheck
import org.cocos2dx.javascript.AppActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.GameServer
import testing.Host

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * A new server starts for each test and is stopped in stop().
     */
    private val server: GameServer = Host.startServer()

    @After
    fun stop() = server.stop()

    @Test
    fun firstStartShowsTheHintThenSignsTheDeviceInAndOpensLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Host.waitFor("the first-open hint") { Host.popups(splash).isNotEmpty() }

        // btn1 accepts the hint; the test that closes the hint shows that the accessKey request
        // follows only acceptance.
        Host.popups(splash).single().view.findViewById<View>(R.id.btn1).performClick()
        Host.waitFor("the login screen") { shadowOf(splash).nextStartedActivity?.component?.className == LoginActivity::class.java.name }

        assertTrue(server.requests.contains("POST /lock/config"))
        assertTrue(server.requests.contains("GET /user/accessKey"))
        assertTrue(server.requests.contains("GET /"))
        // The stored key comes from the server's sign-in answer, and the network layer must now
        // point at this test's server.
        assertTrue(App.user().accessKey!!.startsWith("ak"))
        assertTrue(splash.isFinishing)
        assertEquals(server.url, com.android.base.net.NetworkUtil.primaryUrl())
    }

    /**
     * Returns the class name of the next started activity, or null when the splash started none;
     * reading it removes that entry from Robolectric's record.
     */
    private fun startedFrom(splash: SplashActivity): String? = shadowOf(splash).nextStartedActivity?.component?.className

    @Test
    fun closingTheFirstOpenHintIsNotAgreeingToIt() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Host.waitFor("the first-open hint") { Host.popups(splash).isNotEmpty() }
        Host.popups(splash).single().view.findViewById<View>(R.id.img_close).performClick()
        Host.waitFor("the start to close") { splash.isFinishing }
        // Closing the hint ends the start without opening any screen or signing the device in.
        assertEquals(null, startedFrom(splash))
        assertFalse(server.requests.contains("GET /user/accessKey"))
    }

    @Test
    fun withNoServerToSignTheDeviceInTheStartStillOpensLogin() {
        // The server is stopped before the splash exists, so every request it makes fails.
        server.stop()
        RecordingSettings.setEnabled(false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Host.waitFor("the login screen") { startedFrom(splash) == LoginActivity::class.java.name }
    }

    @Test
    fun aSignedInUserWhoAcceptedTheHintGoesStraightToTheGame() {
        // With a remembered session, the splash skips the hint and the sign-in request and starts
        // the game directly.
        App.user().withWxCode("wx-saved").withAccessKey("ak-saved").remember()
        RecordingSettings.setEnabled(false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Host.waitFor("the game") { startedFrom(splash) == AppActivity::class.java.name }
        assertTrue(Host.popups(splash).isEmpty())
        assertFalse(server.requests.contains("GET /user/accessKey"))
    }

    @Test
    fun aLockedAppSkipsThePermissionStepAndTheInitReport() {
        // The server reports the app as locked; the start must still reach login, set
        // InitCheck.lockEnabled and send no init report.
        server.lockStatus = 1
        RecordingSettings.setEnabled(false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Host.waitFor("the login screen") { startedFrom(splash) == LoginActivity::class.java.name }
        assertTrue(InitCheck.lockEnabled)
        assertFalse(server.requests.contains("POST /lock/init"))
    }
}
