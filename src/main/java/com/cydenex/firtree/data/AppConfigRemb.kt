/*
 * Holds device, location, channel and flag values as one record that Pref persists under the class
 * name. getInstance returns the saved copy, or a fresh one with zeros, empty strings and false.
 * The fluent setters change only the in-memory object and return it for chaining; nothing is
 * stored until toRememberable hands it to Pref.save. Read-only aliases expose the same fields
 * under other names, and toString joins most fields into one text.
 */
package com.cydenex.firtree.data

import com.android.base.helper.Pref
import codec.StringDecoder
import device.DeviceInfo

/**
 * Each field has a private setter, so only the chaining setters below change them.
 */
class AppConfigRemb : Pref.Rememberable {

    var lat: Double = 0.0
        private set
    var lon: Double = 0.0
        private set
    /**
     * Joins the coordinates as "lat,lon", e.g. 31.2 and 121.5 give "31.2,121.5"; before setLat and
     * setLon it is "0.0,0.0".
     */
    val locationString: String
        get() = "$lat,$lon"
    var deviceId: String = ""
        private set
    var channel: String = ""
        private set
    var oldChannel: String = ""
        private set
    var androidId: String = ""
        private set
    var blackBox: String = ""
        private set
    var mac: String = ""
        private set
    var ssid: String = ""
        private set
    var isTfCheck = false
        private set
    var isLocked = false
        private set
    /** Review mode, from the server's config: ads and the hot splash off, the register screen on. */
    private var shenHe = false
    var secret: String = ""
        private set
    var userLevel: Int = 0
        private set
    var region: String = ""
        private set

    // The names other files read this record by
    val latitude: Double get() = lat
    val longitude: Double get() = lon
    val macAddress: String get() = mac
    /**
     * Falls back to channel only when oldChannel is empty, e.g. oldChannel "" and channel "a" give
     * "a".
     */
    val activeChannel: String get() = oldChannel.ifEmpty { channel }
    val marketInfo: String get() = "$channel/$oldChannel"
    /**
     * Read from DeviceInfo on each access and never stored in the record.
     */
    val version: String get() = DeviceInfo.getInstance().versionName
    fun getAppVersion(): String = version
    fun getId(): String = deviceId
    fun isShenHe(): Boolean = shenHe
    fun setShenHe(shenHe: Boolean): AppConfigRemb {
        this.shenHe = shenHe
        return this
    }
    /**
     * setDebug, isSplashSkipped, isHotSplashOff and isEnabled all write or read the single shenHe
     * flag.
     */
    fun setDebug(debug: Boolean): AppConfigRemb = setShenHe(debug)
    fun isSplashSkipped(): Boolean = shenHe
    fun isHotSplashOff(): Boolean = shenHe
    fun isEnabled(): Boolean = shenHe
    fun configTag(): String = channel
    /**
     * Returns the same text as toString.
     */
    fun configValue(): String = dump()
    fun dump(): String = toString()

    companion object {

        @JvmStatic
        fun getInstance(): AppConfigRemb {
            // A missing saved record yields a new default instance, which stays unsaved until
            // toRememberable is called.
            return Pref.load(AppConfigRemb::class.java) ?: AppConfigRemb()
        }
    }

    override fun key(): String {
        // The fully qualified class name is the storage key, so renaming or moving the class means
        // an earlier saved record is no longer found.
        return AppConfigRemb::class.java.name
    }

    override fun toRememberable(): Pref.Rememberable {
        // Returns whatever Pref.save returns.
        return Pref.save(this)
    }

    fun setAndroidId(androidId: String): AppConfigRemb {
        this.androidId = androidId
        return this
    }

    fun setChannel(channel: String): AppConfigRemb {
        this.channel = channel
        return this
    }

    fun setDeviceId(deviceId: String): AppConfigRemb {
        this.deviceId = deviceId
        return this
    }

    fun setLat(lat: Double): AppConfigRemb {
        this.lat = lat
        return this
    }

    fun setLocked(isLocked: Boolean): AppConfigRemb {
        this.isLocked = isLocked
        return this
    }

    override fun toString(): String {
        val sb = StringBuilder()
        // The fields appear in a fixed order: lat, lon, deviceId, channel, oldChannel, androidId,
        // blackBox, mac, isTfCheck, isLocked, ssid. The text leaves out secret, userLevel, region
        // and shenHe.
        sb.append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(this.lat).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(this.lon).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(this.deviceId).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(this.channel).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(this.oldChannel).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(this.androidId).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(this.blackBox).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(this.mac).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(this.isTfCheck).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(this.isLocked).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(this.ssid)
        // Ends the text with a closing brace.
        sb.append('}')
        return sb.toString()
    }

    fun setLon(lon: Double): AppConfigRemb {
        this.lon = lon
        return this
    }

    fun setMac(mac: String): AppConfigRemb {
        this.mac = mac
        return this
    }

    fun setOldChannel(oldChannel: String): AppConfigRemb {
        this.oldChannel = oldChannel
        return this
    }

    fun setSsid(ssid: String): AppConfigRemb {
        this.ssid = ssid
        return this
    }

    fun setTfCheck(isTfCheck: Boolean): AppConfigRemb {
        this.isTfCheck = isTfCheck
        return this
    }
}
