/*
 * A short-lived activity that receives events from outside the app, such as the notification tap,
 * logs them, acts on them and finishes at once. For PermanentNotificationDefault it brings an
 * existing task forward when liftManager tracks a current activity, otherwise it starts
 * SplashActivity in a new task; any other event does nothing.
 */
package com.cydenex.firtree.notification

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.base.application.BaseApp
import com.android.base.helper.EventReporter
import com.cydenex.firtree.about_cocos.pager.SplashActivity
import com.cydenex.firtree.application.App
import com.cydenex.firtree.proxy.PrivacyProxyCall
import codec.StringDecoder

class OutsideDispatcherActivity : AppCompatActivity() {
    /**
     * Tries in order: on Q and above, the first of this app's tasks; otherwise the first of up to
     * 10 running tasks whose top activity is in this package; finally a fresh start of the given
     * activity's class. Exceptions are printed and ignored.
     */
    private fun bringAppToFront(activity: Activity) {
        try {
            val manager =
                getSystemService(ActivityManager::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val appTasks = manager.appTasks
                if (appTasks.size > 0) {
                    appTasks.iterator().next().let { task ->
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            manager.moveTaskToFront(task.taskInfo.taskId, 1)
                        }
                    }
                    return
                }
            }
            PrivacyProxyCall.Proxy.getRunningTasks(manager, 10).forEach {
                if (it.topActivity?.packageName == packageName) {
                    manager.moveTaskToFront(it.id, 1)
                    return
                }
            }
            // Uses the runtime class of the passed activity, so a new instance of that activity's
            // type is started.
            startActivity(Intent(this, activity::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val event = OutsideEventReader.getEvent(intent)
        // A missing or unrecognized event closes the activity without logging.
        if (event == null) {
            finish()
            return
        }

        EventReporter.log(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            event
        )

        when (event) {
            OutsideEvent.PermanentNotificationDefault -> {
                val liftManager = (BaseApp.instance() as App).liftManager
                liftManager.currentActivity()?.let {
                    bringAppToFront(it)
                } ?: run {
                    startActivity(Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }

            else -> Unit
        }

        // Runs for every handled event, so this activity never stays on screen.
        finish()
    }
}
