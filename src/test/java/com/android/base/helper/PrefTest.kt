/*
 * Robolectric tests of the preference-backed stores: the remembered user session, the device
 * config record and Pref's typed reads. Each test writes through a store, then reads back through
 * a fresh load or getInstance.
 */
package com.android.base.helper

import com.cydenex.firtree.application.User
import com.cydenex.firtree.data.AppConfigRemb
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefTest {
    @Test
    fun aRememberedSessionIsReadBackAndForgottenOnLogout() {
        User.load().withWxCode("wx").withAccessKey("ak-remembered").withNewUser(true).remember()
        val again = User.load()
        assertEquals("ak-remembered", again.accessKey)
        assertEquals("wx", again.wxCode)

        again.logout()
        // After logout a fresh load has no access key, so the session is removed from storage, not
        // only from the object.
        assertNull(User.load().accessKey)
    }

    @Test
    fun theDeviceRecordKeepsItsChannelAndReviewFlag() {
        AppConfigRemb.getInstance().setChannel("store").setShenHe(true).save()
        val record = AppConfigRemb.getInstance()
        assertEquals("store", record.channel)
        assertEquals(true, record.isShenHe())
    }

    @Test
    fun aKeyHoldingAnotherTypeReadsAsTheDefault() {
        Pref.edit().putString("k", "text").apply()
        // A key holding a string reads as the default for boolean and int instead of throwing.
        assertFalse(Pref.getBoolean("k", false))
        assertEquals(7, Pref.getInt("k", 7))
    }
}
