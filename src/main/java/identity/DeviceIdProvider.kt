/*
 * Caches the first id from DeviceInfo; an empty id is cached too and never read again. fetch calls
 * back synchronously on the caller's thread.
 */
package identity

import device.DeviceInfo

/** The device id the start-up records, read once and handed to each caller. */
object DeviceIdProvider {
    private var deviceId: String? = null

    @JvmStatic
    fun init() {
        if (deviceId == null) deviceId = DeviceInfo.getInstance().deviceId
    }

    @JvmStatic
    fun fetch(callback: (String) -> Unit) {
        init()
        callback(deviceId ?: "")
    }
}
