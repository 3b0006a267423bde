/*
 * One process-wide switch; it starts false on every launch.
 */
package app.debug

object DebugFlags {
    /** The debug switch of the debug screen. */
    @JvmStatic
    var enabled: Boolean = false
}
