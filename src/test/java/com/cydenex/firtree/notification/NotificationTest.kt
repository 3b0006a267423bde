/*
 * Follows the foreground notification from App.startMainServices() to the activity its tap opens.
 * startService() catches the service intent App starts and runs MainNotificationServices through
 * create and onStartCommand. It then reads the notification the service put in the foreground.
 * tap() inflates the notification's RemoteViews, clicks its container and runs the
 * OutsideDispatcherActivity that the click started. The two tests differ only in whether an app
 * activity is alive when the tap arrives.
 */
package com.cydenex.firtree.notification

import android.app.Activity
import android.app.Notification
import android.view.View
import android.widget.FrameLayout
import com.cydenex.firtree.R
import com.cydenex.firtree.about_cocos.pager.SplashActivity
import com.cydenex.firtree.application.App
import org.cocos2dx.javascript.AppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.Host

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val app = RuntimeEnvironment.getApplication() as App

    /** Starts the service as App does and returns the notification it posts in the foreground. */
    private fun startService(): Notification {
        app.startMainServices()
        // Robolectric records the started service instead of running it, so nextStartedService
        // pops that intent and the service is built from it below.
        val intent = shadowOf(app).nextStartedService
        assertEquals(MainNotificationServices::class.java.name, intent.component!!.className)
        // startCommand(0, 1) passes no flags and start id 1.
        val service = Robolectric.buildService(MainNotificationServices::class.java, intent).create().startCommand(0, 1).get()
        Host.waitFor("the foreground notification") { shadowOf(service).lastForegroundNotification != null }
        assertEquals(MainNotificationServices.notificationId, shadowOf(service).lastForegroundNotificationId)
        return shadowOf(service).lastForegroundNotification
    }

    /** Taps the notification's view and returns what the dispatcher it opens started. */
    private fun tap(notification: Notification): String? {
        // RemoteViews.apply inflates the layout into a real view tree, so the click set on the
        // container can be performed.
        val shown = notification.contentView.apply(app, FrameLayout(app))
        shown.findViewById<View>(R.id.container).performClick()
        val tapIntent = shadowOf(app).nextStartedActivity
        assertEquals(OutsideDispatcherActivity::class.java.name, tapIntent.component!!.className)
        val dispatcher = Robolectric.buildActivity(OutsideDispatcherActivity::class.java, tapIntent).setup().get()
        // The dispatcher is expected to start its target and finish during its own setup.
        assertTrue(dispatcher.isFinishing)
        return shadowOf(dispatcher).nextStartedActivity?.component?.className
    }

    @Test
    fun theServicePostsItsNotificationAndItsTapStartsTheAppWhenNothingRuns() {
        val notification = startService()
        assertEquals(R.mipmap.ic_launcher, notification.smallIcon.resId)
        assertEquals(SplashActivity::class.java.name, tap(notification))
    }

    @Test
    fun itsTapBringsTheRunningAppForward() {
        val notification = startService()
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().pause()
        Robolectric.buildActivity(AppActivity::class.java).setup()
        // Only AppActivity is left alive, so the tap should bring it forward instead of starting
        // SplashActivity.
        launcher.stop().destroy() // the launcher finishes behind the game
        assertNotEquals(SplashActivity::class.java.name, tap(notification))
    }
}
