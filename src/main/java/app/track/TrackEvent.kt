/*
 * Builds and sends one analytics event through SensorsDataAPI. A caller gets an event from create,
 * adds its own properties with the put methods and sends it with track or trackAsync. Sending
 * first adds the common user, battery, location and device properties to the same JSON object. A
 * caller property under the same key as a common one is therefore replaced.
 */
package app.track

import com.android.base.application.BaseApp
import com.android.base.broadcast.BatteryReceiver
import com.android.base.helper.ThreadUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.cydenex.firtree.application.App
import channel.AppChannel
import device.DeviceInfo
import codec.StringDecoder
import org.json.JSONException
import org.json.JSONObject

class TrackEvent private constructor(private val eventName: String) {
    /**
     * Filled by put calls first and by fillCommonProps at send time; every track call fills the
     * common values again.
     */
    private val props = JSONObject()

    private fun fillCommonProps(): TrackEvent {
        try {
            props.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.userId())
            props.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().userLevel)
            props.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().region)
            props.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), BatteryReceiver.batteryLevel)
            props.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), BatteryReceiver.batteryStatus)
            // Booleans are sent as numbers: 1 for anonymous, 0 otherwise.
            props.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), if (App.isAnonymous()) 1 else 0)
            // Without a known location the restriction flag is reported as 2
            if (App.configRemb().latitude == 0.0 && App.configRemb().longitude == 0.0) {
                props.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 2)
            } else {
                props.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), if (App.isRestrict()) 1 else 0)
            }
            props.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().longitude)
            props.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().latitude)
            props.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), DeviceInfo.getInstance().product)
            props.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), AppChannel.getOaid())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun putString(key: String, value: String): TrackEvent {
        try {
            props.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun putLong(key: String, value: Long): TrackEvent {
        try {
            props.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * A null value removes any property already under that key, as JSONObject.put does.
     */
    fun putObject(key: String, value: Any?): TrackEvent {
        try {
            props.put(key, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }

    fun trackAsync() {
        ThreadUtil.execute {
            // Runs on ThreadUtil's pool without flush, so the upload is left to the SDK's own
            // schedule.
            track(false)
        }
    }

    fun track(flush: Boolean) {
        fillCommonProps()
        // With no SDK instance the event is dropped after the common properties are filled.
        val sensors = SensorsDataAPI.sharedInstance(BaseApp.instance()) ?: return
        sensors.track(eventName, props)
        if (flush) {
            sensors.flush()
        }
    }

    companion object {
        fun create(eventName: String): TrackEvent {
            return TrackEvent(eventName)
        }
    }
}
