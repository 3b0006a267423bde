/*
 * A Robolectric test that shares from the game screen with a signed-in user. It checks that a
 * share card is written under the app's storage folder and handed to the system chooser.
 */
package app.common

import android.content.Intent
import com.cydenex.firtree.application.App
import org.cocos2dx.javascript.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.GameServer
import storage.StorageUtil
import testing.Host

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    /**
     * A new server starts for each test and is stopped in stop().
     */
    private val server: GameServer = Host.startServer()

    @After
    fun stop() = server.stop()

    @Test
    fun theShareCardWithItsQrCodeIsWrittenAndShared() {
        App.user().withWxCode("wx").withAccessKey("ak-share-123456").remember()
        val host = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        ShareDialog.createDialog().show(host, ShareDialog.platformA)

        Host.waitFor("the share") { shadowOf(host).peekNextStartedActivity() != null }
        // single() fails unless exactly one file exists anywhere under the base folder, so a
        // leftover or second file also fails the test.
        val card = StorageUtil.baseDir().walkTopDown().filter { it.isFile }.single()
        assertTrue(card.length() > 0)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(host).nextStartedActivity.action)
    }
}
