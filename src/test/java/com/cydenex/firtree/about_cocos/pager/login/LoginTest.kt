/*
 * Drives LoginActivity under Robolectric against a local GameServer that is started for each test
 * instance and stopped after each test. Each test builds the screen through login(), ticks or
 * clears the agreement box and clicks a login entry. It then checks what was started, what the
 * server was asked and what App reports about the user. Sign-in answers come from building
 * WXEntryActivity and handing it a SendAuth response, so no WeChat app is involved. Host.waitFor
 * runs the main looper until the asynchronous result shows.
 */
package com.cydenex.firtree.about_cocos.pager.login

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.cydenex.firtree.R
import app.device.ActivityStack
import com.cydenex.firtree.application.App
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.xy.wechat.wxapi.WXEntryActivity
import org.cocos2dx.javascript.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.GameServer
import testing.Host
import wechat.Constants

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own server, and
     * stop() releases it afterwards.
     */
    private val server: GameServer = Host.startServer()

    @After
    fun stop() = server.stop()

    private fun login(): LoginActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and can be clicked straight away.
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /** WeChat answers the sign-in request with a code, as its app would through WXEntryActivity. */
    private fun wechatAnswers(code: String) {
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // errCode is always ERR_OK and the state is always Constants.state, so the refused case
        // below differs from the success case only by its empty code.
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code; state = Constants.state })
    }

    @Test
    fun wechatCodeIsTradedForAnAccessKeyAndTheGameOpens() {
        val activity = login()
        activity.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        activity.findViewById<View>(R.id.iv_login).performClick()
        wechatAnswers("wx-code-1")

        // The game is started only after the server answers, so this polls nextStartedActivity;
        // the ?. chain keeps the check false while nothing has been started.
        Host.waitFor("the game") { shadowOf(activity).nextStartedActivity?.component?.className == AppActivity::class.java.name }
        assertTrue(server.requests.contains("GET /user/wechatLogin"))
        assertEquals("wx-code-1", App.user().wxCode)
        assertFalse(App.isAnonymous())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unreadAgreementAsksToReadItFirst() {
        val activity = login()
        activity.findViewById<CheckBox>(R.id.cb_agreement).isChecked = false
        activity.findViewById<View>(R.id.iv_login).performClick()
        Host.waitFor("the read-protocol popup") { Host.popups(activity).isNotEmpty() }
        assertFalse(server.requests.any { it.contains("wechatLogin") })
    }

    @Test
    fun aRefusedSignInStaysOnTheLoginScreen() {
        val activity = login()
        activity.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        activity.findViewById<View>(R.id.iv_login).performClick()
        // An empty code is what this test treats as a refused sign-in. The server is still asked,
        // but the test expects no screen to start and the user to stay anonymous.
        wechatAnswers("")

        Host.waitFor("the server's answer") { server.requests.contains("GET /user/wechatLogin") }
        Host.waitFor("the loading to end") { !activity.isFinishing }
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertTrue(App.isAnonymous())
    }

    @Test
    fun theGuestEntrySkipsSignInToTheGame() {
        val activity = login()
        activity.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        activity.findViewById<View>(R.id.tv_login).performClick()
        // There is no wait here, so the test expects the guest entry to start AppActivity within
        // the click itself.
        assertEquals(AppActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSecondBackWithinASecondClosesEveryScreen() {
        val activity = login()
        // Registering the activity with ActivityStack puts it among the screens that the double
        // back is expected to close.
        ActivityStack.instance.addActivity(activity)
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        // The first back only opens the one-second window, so the activity stays. The second back
        // comes straight after it, inside the window, and finishes the activity.
        assertFalse(activity.isFinishing)
        @Suppress("DEPRECATION")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
