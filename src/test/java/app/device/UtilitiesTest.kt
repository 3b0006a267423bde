/*
 * Robolectric tests for background pieces that run without a screen: the start-up service, the
 * install receiver, event reporting, token building, the screen-record clock and activity-bound
 * channel scopes. The server tests trigger the code and then poll the server's recorded requests
 * or reports.
 */
package app.device

import android.content.Intent
import android.net.Uri
import android.util.Base64
import app.common.TokenBuilder
import app.ads.EventReporter
import com.cydenex.firtree.component.broadcast.AppInstallReceiver
import com.cydenex.firtree.component.service.InitializeService
import com.cydenex.firtree.model.VmDownInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.appcompat.app.AppCompatActivity
import com.cydenex.firtree.utils.channel.ChannelRegistry
import com.cydenex.firtree.utils.channel.TaggedValue
import com.cydenex.firtree.utils.channel.asChannelScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.GameServer
import testing.Host

@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {
    private val server: GameServer = Host.startServer()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    @Test
    fun theStartUpServiceFetchesTheRecordLimitAndReportsThePermissions() {
        InitializeService.startInitialize(app)
        // Robolectric records a started service instead of running it, so the test takes the
        // intent and runs create and startCommand itself.
        val intent = shadowOf(app).nextStartedService
        Robolectric.buildService(InitializeService::class.java, intent).create().startCommand(0, 1)
        // Waits until the limit request has arrived together with exactly five permission reports.
        Host.waitFor("the reports") { server.requests.contains("POST /mid/limit") && server.requests.count { it == "POST /mid/permission" } == 5 }
        assertTrue(server.reports.any { it["type"] == "notify" })
    }

    @Test
    fun anInstalledDownloadTellsTheServerItsTask() {
        val info = VmDownInfo().apply { pkgName = "com.example.game"; taskId = "7" }
        // The receiver learns of the download before the install broadcast for the same package
        // name arrives.
        AppInstallReceiver.watch(info)
        AppInstallReceiver().onReceive(app, Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")))
        Host.waitFor("the member-info post") { server.requests.contains("POST /") }
    }

    @Test
    fun anAdEventIsTrackedThroughTheReportClient() {
        EventReporter.reportEvent("share", 0)
        Host.waitFor("the track") { server.reports.any { it["path"] == "report/track" && it["event"] == "share" } }
    }

    @Test
    fun theTokenIsTheBase64OfItsSourceAndTheRecordTimeRunsOnTheBootClock() {
        val token = TokenBuilder.buildToken("trace-1", "42")
        val source = String(Base64.decode(token, Base64.NO_WRAP))
        // The decoded source must contain the second argument and end with the first.
        assertTrue(source.contains("42") && source.endsWith("trace-1"))
        // A value under an hour shows the limiter counts from device boot: seconds taken from the
        // wall clock would be far larger.
        assertTrue(ScreenRecordLimiter.elapsedSeconds() < 3600)
    }

    @Test
    fun aScreensChannelScopeCarriesTaggedValuesAndEndsWithTheScreen() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val scope = screen.get().asChannelScope()
        var received: TaggedValue<Any>? = null
        // The receiver is launched on the screen's scope before the send, so this coroutine takes
        // the value sent below.
        scope.launch { received = ChannelRegistry.channel.receive() }
        runBlocking { ChannelRegistry.channel.send(TaggedValue("level up", "game")) }
        Host.waitFor("the value") { received != null }
        assertEquals("game", received!!.tag)

        screen.destroy()
        // Destroying the activity must cancel the scope that asChannelScope returned.
        assertFalse(scope.isActive)
    }
}
