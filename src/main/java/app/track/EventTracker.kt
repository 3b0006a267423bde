/*
 * Sends tracking events. Each method builds a TrackEvent from a decoded event name, attaches its
 * arguments under decoded keys, and hands the event to trackAsync. No method returns a value, and
 * no event is kept after dispatch. The earlier methods chain the setters on what create returns,
 * while the later ones keep the event in a local and call the setters one at a time. logConfig
 * also reads the current configuration through App.configRemb() and sends a message to
 * EventReporter.
 */
package app.track

import codec.StringDecoder
import com.android.base.helper.EventReporter
import com.cydenex.firtree.application.App

object EventTracker {
    @JvmStatic
    fun logEvent2(arg1: String, arg2: String) {
        // Arguments are attached in parameter order: arg1 under the first decoded key, then arg2
        // under the second.
        TrackEvent.create(StringDecoder.decode(byteArrayOf(), byteArrayOf())).putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arg1).putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arg2).trackAsync()
    }

    @JvmStatic
    fun logEvent3(arg1: String, arg2: String, arg3: String) {
        // Three values go onto one event, so the three keys must stay distinct for each value to
        // be told apart.
        TrackEvent.create(StringDecoder.decode(byteArrayOf(), byteArrayOf())).putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arg1).putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arg2).putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arg3).trackAsync()
    }

    @JvmStatic
    fun logEvent1(arg1: String) {
        TrackEvent.create(StringDecoder.decode(byteArrayOf(), byteArrayOf())).putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arg1).trackAsync()
    }

    @JvmStatic
    fun logMessage(arg1: String, arg2: String) {
        TrackEvent.create(StringDecoder.decode(byteArrayOf(), byteArrayOf())).putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arg1).putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arg2).trackAsync()
    }

    @JvmStatic
    fun logWarning(arg1: String, arg2: String) {
        TrackEvent.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arg1)
                .putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arg2)
                .trackAsync()
    }

    @JvmStatic
    fun logTimings(arg1: Long, arg2: Long, arg3: Long) {
        // The timings go through putLong, not putObject, so they are passed as Long values.
        TrackEvent.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .putLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arg1)
                .putLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arg2)
                .putLong(StringDecoder.decode(byteArrayOf(), byteArrayOf()), arg3)
                .trackAsync()
    }

    @JvmStatic
    fun logNamedEvent(name: String) {
        val event = TrackEvent.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        event.putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), name)
        event.trackAsync()
    }

    @JvmStatic
    fun logDefaultEvent() {
        val event = TrackEvent.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Both key and value are decoded constants, so this event carries no data from the caller.
        event.putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        event.trackAsync()
    }

    @JvmStatic
    fun logConfig() {
        val event = TrackEvent.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // configRemb() is called again for each read, so the tag and the value come from separate
        // lookups.
        val tag = App.configRemb().configTag()
        event.putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), tag)
        event.putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // configValue is attached as an object here and later joined onto the reporter message,
        // where string concatenation turns it into text.
        event.putObject(StringDecoder.decode(byteArrayOf(), byteArrayOf()), App.configRemb().configValue())
        event.putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        // Reported before the event itself is sent
        EventReporter.report(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.configRemb().configValue())
        event.trackAsync()
    }
}
