/*
 * Picks the app's own files folder, falling back to internal storage when getExternalFilesDir
 * returns null because external storage is unavailable.
 */
package storage

import com.android.base.application.BaseApp
import java.io.File

object StorageUtil {
    /** The app's own files folder on external storage, or in internal storage when there is none. */
    @JvmStatic
    fun baseDir(): File = BaseApp.instance().getExternalFilesDir(null) ?: BaseApp.instance().filesDir
}
