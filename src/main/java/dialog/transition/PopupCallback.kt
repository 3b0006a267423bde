/*
 * A single-method listener for the end of a popup's exit transition; no data is passed.
 */
package dialog.transition

/** Told when a popup's exit transition has finished. */
interface PopupCallback {
    fun onFinished()
}
