/*
 * Runs deferred start-up jobs in a single onStartCommand pass: it registers the media observers,
 * fetches the record-limit policy and logs each result, uploads the permission states, then stops
 * itself.
 */
package com.cydenex.firtree.component.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.device.LimitCallback
import app.device.MediaObserver
import app.device.PermissionUploader
import app.device.ScreenRecordLimiter
import com.android.base.helper.EventReporter
import m.PermissionProvider

/** The start-up work that can wait a few seconds: media watching, the record-limit policy and the permission report. */
class InitializeService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        MediaObserver.registerObservers(applicationContext)
        ScreenRecordLimiter.fetchLimit(object : LimitCallback {
            override fun onSuccess() {
                EventReporter.log("record limit loaded")
            }

            override fun onResult(hitFlag: Boolean) {
                EventReporter.log("record limit hit", hitFlag)
            }
        })
        PermissionUploader.uploadPermissions(PermissionProvider(applicationContext))
        // stopSelf(startId) stops the service only if no later start request has arrived.
        stopSelf(startId)
        // If the process is killed, the system does not restart the service for this start.
        return START_NOT_STICKY
    }

    companion object {
        @JvmStatic
        fun startInitialize(context: Context) {
            try {
                // startService throws IllegalStateException when the app is in the background on
                // Android 8 and later; in that case the start is only logged.
                context.startService(Intent(context, InitializeService::class.java))
            } catch (e: IllegalStateException) {
                EventReporter.logError("initialize service", e.message)
            }
        }
    }
}
