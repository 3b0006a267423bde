/*
 * Checks VerifyCardDialog's input checks on an AppActivity host. Pressing submit with a field
 * still empty should reveal that field's hint, and a bad id number should never reach the server's
 * realName endpoint.
 */
package com.cydenex.firtree.about_cocos.pop

import android.view.View
import android.widget.EditText
import com.cydenex.firtree.R
import org.cocos2dx.javascript.AppActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.GameServer
import testing.Host

@RunWith(RobolectricTestRunner::class)
class VerifyCardTest {
    private val server: GameServer = Host.startServer()

    @After
    fun stop() = server.stop()

    @Test
    fun eachEmptyFieldShowsItsHintAndABadIdIsNotSent() {
        val host = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val dialog = VerifyCardDialog.newInstance()
        @Suppress("DEPRECATION")
        dialog.show(host.fragmentManager, "verify")
        Host.waitFor("the dialog") { dialog.view != null }
        val root = dialog.view!!
        val submit = root.findViewById<View>(R.id.tv_add)

        submit.performClick()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tx_hint1).visibility)

        root.findViewById<EditText>(R.id.ed_name).setText("Li Hua")
        submit.performClick()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tx_hint2).visibility)

        // With both fields filled only the id check can stop the request; the name is kept from
        // the step before.
        root.findViewById<EditText>(R.id.ed_idcard).setText("12345")
        submit.performClick()
        // done is always true, so waitFor idles the main looper once and returns at once, and the
        // 2 seconds never elapse. The check below therefore sees only requests made by then.
        Host.waitFor("a moment", 2) { true }
        assertFalse(server.requests.contains("GET /user/realName"))
    }
}
