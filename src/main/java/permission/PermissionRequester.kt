/*
 * request answers at once with true when the permission is already held or has no name. Otherwise
 * it finds or adds a tagged, view-less RequestFragment and asks through it. The fragment keeps one
 * PublishSubject per permission name and issues the system request. When the result arrives, it
 * emits the answer once, completes and drops the subject.
 */
package permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Asks for one runtime permission and answers whether it was granted, through a headless fragment. */
class PermissionRequester(private val activity: FragmentActivity) {
    fun request(permission: String): Observable<Boolean> {
        // a permission with no name is not asked of the system (as PermissionHelper.hasPermissions treats it)
        if (permission.isEmpty() || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return Observable.just(true)
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as RequestFragment? ?: RequestFragment().also {
            // commitNow attaches the fragment before ask calls requestPermissions on it.
            manager.beginTransaction().add(it, TAG).commitNow()
        }
        return fragment.ask(permission)
    }

    class RequestFragment : Fragment() {
        private val answers = HashMap<String, PublishSubject<Boolean>>()

        fun ask(permission: String): Observable<Boolean> {
            // Two asks for the same permission before an answer share one subject, so both get the
            // same result.
            val subject = answers.getOrPut(permission) { PublishSubject.create() }
            @Suppress("DEPRECATION")
            requestPermissions(arrayOf(permission), REQUEST_CODE)
            // A PublishSubject does not replay, so callers must subscribe before the result
            // arrives.
            return subject
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            permissions.forEachIndexed { i, p ->
                answers.remove(p)?.apply {
                    // A missing grant entry, as in an interrupted request with empty results,
                    // counts as denied.
                    onNext(grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED)
                    onComplete()
                }
            }
        }
    }

    companion object {
        private const val TAG = "PermissionRequester"
        private const val REQUEST_CODE = 4242
    }
}
