/*
 * Gets one location fix for the saved device record. Once coarse-location permission is granted,
 * start saves the last known location of any enabled provider at once. It then registers a
 * one-shot listener on the first enabled provider; that listener saves the next fix and
 * unregisters itself. The listeners list holds the pending listeners so clearCallbacks can cancel
 * them from any thread.
 */
package app.common

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.os.Looper
import androidx.core.content.ContextCompat
import com.android.base.application.BaseApp
import com.cydenex.firtree.application.App

/** Reads the device's location once permission is given and keeps it in the saved device record. */
object LocationManager {
    private val listeners = ArrayList<LocationListener>()

    @JvmStatic
    fun start() {
        val context = BaseApp.instance()
        // Only coarse permission is checked. Without it start does nothing and nothing is saved.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) return
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager? ?: return
        // Saves at once from the first provider that has a last known location, so the record can
        // fill before any new fix arrives.
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.firstOrNull()?.let(::save)
        val provider = manager.getProviders(true).firstOrNull() ?: return
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                save(location)
                manager.removeUpdates(this)
                synchronized(listeners) { listeners.remove(this) }
            }
        }
        synchronized(listeners) { listeners.add(listener) }
        // Zero interval and zero distance ask for the first update as soon as it comes, and it is
        // delivered on the main thread.
        manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
    }

    @JvmStatic
    fun clearCallbacks() {
        val manager = BaseApp.instance().getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager?
        synchronized(listeners) {
            listeners.forEach { manager?.removeUpdates(it) }
            listeners.clear()
        }
    }

    private fun save(location: Location) {
        // With no saved record nothing is stored. Otherwise latitude and longitude are set and the
        // record is written back through toRememberable.
        App.configRemb()?.setLat(location.latitude)?.setLon(location.longitude)?.toRememberable()
    }
}
