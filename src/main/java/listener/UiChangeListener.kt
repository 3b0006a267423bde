/*
 * A fun interface, so Kotlin callers can pass a lambda as onChange.
 */
package listener

fun interface UiChangeListener {
    fun onChange()
}
