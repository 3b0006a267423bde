/*
 * An empty permission name counts as not granted without asking the system; any other name gets
 * ContextCompat's grant check.
 */
package m

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Tells whether the app holds a runtime permission. */
class PermissionProvider(private val context: Context) {
    fun isGranted(permission: String): Boolean =
        permission.isNotEmpty() && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
