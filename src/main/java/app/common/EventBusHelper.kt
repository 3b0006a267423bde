/*
 * Wraps the default EventBus instance. onStart, onStop and postDefault each post a string produced
 * by StringDecoder through post. The register and unregister helpers check the current
 * registration first, so repeated calls do nothing.
 */
package app.common

import codec.StringDecoder
import org.greenrobot.eventbus.EventBus

object EventBusHelper {
    fun onStart() {
        post(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    @JvmStatic
    fun postDefault() {
        post(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    fun onStop() {
        post(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    @JvmStatic
    fun post(msg: String) {
        EventBus.getDefault().post(msg)
    }


    @JvmStatic
    fun registerSafely(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber).not()) {
            EventBus.getDefault().register(subscriber)
        }
    }

    @JvmStatic
    fun unregisterSafely(subscriber: Any) {
        // Unregistering happens only when the subscriber is registered, so a subscriber that was
        // never registered is ignored.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }
}
