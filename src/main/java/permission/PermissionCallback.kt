/*
 * Grant and denial arrive through separate methods, and only denial carries flags.
 */
package permission

/** The answer to one runtime-permission request. */
interface PermissionCallback {
    fun onGranted()

    /** [showRationale]: the user may be asked again; [fromSettings]: the answer came back from the settings screen. */
    fun onDenied(showRationale: Boolean, fromSettings: Boolean)
}
