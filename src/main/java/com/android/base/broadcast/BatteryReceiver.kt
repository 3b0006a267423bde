/*
 * Caches the battery level and status from system broadcasts in shared static fields that other
 * code, such as TrackEvent, reads.
 */
package com.android.base.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager

/** Keeps the last battery level and status the system broadcast. */
class BatteryReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast that lacks an extra keeps the previous value.
        batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, batteryLevel)
        batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, batteryStatus)
    }

    companion object {
        /**
         * Stays -1 until the first broadcast arrives.
         */
        @JvmStatic var batteryLevel: Int = -1
        @JvmStatic var batteryStatus: Int = BatteryManager.BATTERY_STATUS_UNKNOWN
    }
}
