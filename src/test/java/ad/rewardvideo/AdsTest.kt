/*
 * Robolectric tests that drive the app's ad flows against a local GameServer. They cover reward
 * videos with cooldown, timeout and sign-in rules, the splash and hot-start splash screens,
 * full-screen videos, template renderers and image feed ads. Each test builds a real host
 * activity, starts an ad through its controller, and waits with Host.waitFor for the callback or
 * view change. Several settings live in static or singleton state, so tests reset them themselves,
 * some inside finally blocks.
 */
package ad.rewardvideo

import android.view.ViewGroup
import adsdk.UserInfoProvider
import adtype.AdType
import app.ads.AdSdkInit
import app.video.VideoCompleteListener
import com.cydenex.firtree.R
import com.cydenex.firtree.application.App
import com.cydenex.firtree.controller.ad.SplashHotActivity
import org.cocos2dx.javascript.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import app.video.VideoPlayListener
import com.coohua.adsdkgroup.config.AdConfigData
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import java.time.Duration
import com.cydenex.firtree.remote.model.VmConf
import server.GameServer
import testing.Host

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * JUnit creates a new instance for each test, so every test gets a freshly started server,
     * which stop() shuts down afterwards.
     */
    private val server: GameServer = Host.startServer()

    @After
    fun stop() = server.stop()

    /**
     * Records the advnumber of each completed video; the tests compare it with the AdType they
     * requested.
     */
    private class Completion : VideoCompleteListener() {
        var rewards = mutableListOf<Int>()
        override fun videoComplete(eventId: Int, advnumber: Int, nikename: String, headimgurl: String) {
            rewards.add(advnumber)
        }
    }

    @Test
    fun aSignedInUserWatchesARewardVideoToItsEndAndIsRewarded() {
        App.user().withAccessKey("ak-test").remember()
        AdSdkInit.doInit()
        // doInit has to leave the provider ready before any request is made.
        assertTrue(UserInfoProvider.getInstance().isReady())
        val host = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val completion = Completion()
        var shown = false

        RewardVideoController.create(host, "page", 0, completion, AdType.REWARD).setShowCallback { shown = true }.requestAd(null)

        Host.waitFor("the reward") { completion.rewards.isNotEmpty() }
        assertTrue(shown)
        // Exactly one reward arrives, and its value equals the AdType passed to create.
        assertEquals(listOf(AdType.REWARD), completion.rewards)

        var cooledDown = false
        // A second request straight after a shown ad must take the cooldown callback instead of
        // showing. The cooldown answer comes without waiting, and the reward count stays at one.
        RewardVideoController.create(host, "page", 0, completion, AdType.REWARD).setCooldownCallback { cooledDown = true }.requestAd(null)
        assertTrue(cooledDown)
        assertEquals(1, completion.rewards.size)
    }

    @Test
    fun aRewardVideoNeedsASignedInUser() {
        // Without a stored access key, the request must be refused.
        App.user().logout()
        val host = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        var failure: String? = null
        RewardVideoController.create(host, "page", 0, Completion(), AdType.REWARD).setFailCallback { failure = it }.requestAd(null)
        // The refusal reports an empty message rather than leaving failure null.
        assertEquals("", failure)
    }

    @Test
    fun theSplashStrategyOfAnInterstitialShowsOneAndEndsWhenItIsClosed() {
        AdSdkInit.doInit()
        // strategyId lives in the AdConfigData singleton, so the finally block puts it back to 0
        // for the other tests.
        AdConfigData.getInstance().strategyId = 3
        try {
            val host = Robolectric.buildActivity(AppActivity::class.java).setup().get()
            var ended = false
            SplashAdBuilder.create(host, "splash", 0, null, 0, object : VideoPlayListener() {
                override fun onPlayStart() {}
                override fun onPlayEnd() { ended = true }
            }).loadSplash()
            val content = host.findViewById<ViewGroup>(android.R.id.content)
            // The interstitial is added over the activity's content, so a second child means it is
            // showing. Clicking the topmost child must close it and end playback.
            Host.waitFor("the interstitial") { content.childCount > 1 }
            content.getChildAt(content.childCount - 1).performClick()
            assertTrue(ended)
        } finally {
            AdConfigData.getInstance().strategyId = 0
        }
    }

    @Test
    fun theHotStartSplashClosesWhenNoAdCanBeLoaded() {
        AdSdkInit.doInit()
        // With the network disallowed, no ad can load. The finally block restores it because the
        // provider is a singleton shared by every test.
        UserInfoProvider.getInstance().setNetworkAllowed(false)
        try {
            val splash = Robolectric.buildActivity(SplashHotActivity::class.java).setup().get()
            // Runs the work the splash queued on the main looper, so its failure handling is done
            // before the checks.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(0, splash.findViewById<ViewGroup>(R.id.ad_layout).childCount)
            assertTrue(splash.isFinishing)
        } finally {
            UserInfoProvider.getInstance().setNetworkAllowed(true)
        }
    }

    @Test
    fun theHotStartSplashShowsItsAdAndClosesWhenTheAdIsOver() {
        AdSdkInit.doInit()
        val splash = Robolectric.buildActivity(SplashHotActivity::class.java).setup().get()
        // Both waits are needed: the ad view appears first, and the screen finishes only once the
        // ad is over.
        Host.waitFor("the splash ad") { splash.findViewById<ViewGroup>(R.id.ad_layout).childCount > 0 }
        Host.waitFor("the splash to close") { splash.isFinishing }
    }

    @Test
    fun comingBackAfterTheHotTimeShowsTheHotStartSplash() {
        // the phone starts the process-lifecycle provider the manifest declares before any screen
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        // Sets hotTime to 1, so the two seconds idled below count as staying away longer than the
        // hot time.
        VmConf.loadConf().apply { hotTime = 1 }.toRememberable()
        val game = Robolectric.buildActivity(AppActivity::class.java).setup()
        game.pause().stop()
        // Each poll advances the main looper's clock by two seconds and then reports done, so one
        // pass is enough.
        Host.waitFor("the hot time to pass") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); true }
        game.start().resume()
        // nextStartedActivity is null when nothing was started, which also fails this comparison.
        assertEquals(SplashHotActivity::class.java.name, shadowOf(game.get()).nextStartedActivity?.component?.className)
    }

    @Test
    fun aFullScreenVideoPaysOnClose() {
        AdSdkInit.doInit()
        val host = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val completion = Completion()
        VideoAdLoader.create(host, "page", 0, completion, AdType.FULL_SCREEN).show(null)
        Host.waitFor("the payment") { completion.rewards.isNotEmpty() }
    }

    @Test
    fun aFullScreenVideoSkippedBeforeItsRewardPaysNothing() {
        AdSdkInit.doInit()
        VideoAdLoader.setLastShowTime(0)
        val host = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val completion = Completion()
        VideoAdLoader.create(host, "page", 0, completion, AdType.FULL_SCREEN).show(null)
        val content = host.findViewById<ViewGroup>(android.R.id.content)
        Host.waitFor("the video") { content.childCount > 1 }
        // Clicking the top view closes the video early. Idling two seconds gives any delayed
        // payment time to arrive before asserting there is none.
        content.getChildAt(content.childCount - 1).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(completion.rewards.isEmpty())
    }

    @Test
    fun aSecondRequestAfterATimeoutShowsItsAd() {
        App.user().withAccessKey("ak-test").remember()
        AdSdkInit.doInit()
        // lastAdTime is static and shared across tests; resetting it gives this controller a clean
        // start.
        RewardVideoController.lastAdTime = 0L
        val host = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        var shown = 0
        val controller = RewardVideoController.create(host, "page", 0, Completion(), AdType.REWARD).setShowCallback { shown++ }
        controller.requestAd(null)
        // Fires the controller's timeout directly instead of waiting for it; after the looper
        // idles, no ad may have been shown.
        controller.getTimeoutRunnable().run()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, shown)

        // The same controller must still work after its timeout: a new request shows exactly one
        // ad.
        controller.requestAd(null)
        Host.waitFor("the second ad") { shown == 1 }
    }

    @Test
    fun aTemplateAdTellsItsRendererWhenItIsShown() {
        val host = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        var shown = false
        val renderer = AdSdkInit.getRenderer(3).apply { showCallback = callback.Action { shown = true } }
        renderer.render(com.coohua.adsdkgroup.model.CAdData<Any>(null, AdType.IMAGE, 3), host, android.widget.FrameLayout(host))
        Host.waitFor("the show") { shown }
    }

    @Test
    fun anImageAdIsDrawnIntoItsFeedViews() {
        AdSdkInit.doInit()
        val host = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val parent = android.widget.FrameLayout(host)
        val title = android.widget.TextView(host).apply { id = R.id.title }
        parent.addView(title)
        // The download button starts hidden so the test can see the loader reveal it. The loader
        // finds its views by id, so only title and tv_ad_download are added.
        parent.addView(com.android.base.view.radius.RadiusTextView(host).apply { id = R.id.tv_ad_download; visibility = android.view.View.GONE })
        var loaded = false
        ImageAdLoader.create(host, "page", 0, parent, AdType.IMAGE, 300, 200).setAdCallback { loaded = true }.load(true)
        Host.waitFor("the image ad") { loaded }
        assertEquals("Ad", title.text.toString())
        assertEquals(android.view.View.VISIBLE, parent.findViewById<android.view.View>(R.id.tv_ad_download).visibility)
    }
}
