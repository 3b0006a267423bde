/*
 * The flag lives only in memory, so every process starts with false.
 */
package flags

object AdFlags {
    /** Whether this start is a cold boot for the ad SDK. */
    @JvmStatic
    var coldBoot: Boolean = false
}
