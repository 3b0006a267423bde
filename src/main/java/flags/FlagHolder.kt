/*
 * @JvmField lets Java read and write source as a plain static field.
 */
package flags

object FlagHolder {
    /** Whether the install came from the promoted source, read from Pref at start. */
    @JvmField
    var source: Boolean = false
}
