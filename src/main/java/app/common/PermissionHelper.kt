/*
 * Coordinates runtime permission requests for a start-up screen and for single permissions whose
 * callbacks are resolved by request code. requestPermissions checks a fixed set of three decoded
 * permission names. It asks the system only for the ones not yet held, under request code 3000,
 * and calls afterPermissionGranted once none is missing. The activity must forward its
 * onRequestPermissionsResult and onActivityResult calls here: results for 3000 re-run the check,
 * retry or launch the screen opened by launchForResult, while codes 3001 to 3004 resolve callbacks
 * stored by launchForResult. All state lives in this singleton: a retry counter, an optional
 * result listener and the map of waiting callbacks.
 */
package app.common

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.android.base.helper.ToastUtil
import com.cydenex.firtree.about_cocos.base.BaseAdaptActivity
import com.cydenex.firtree.about_cocos.pager.SplashActivity
import codec.StringDecoder
import permission.PermissionCallback
import app.device.CrashReporter
import callback.ResultCallback
import util.StringUtils

/**
 * 权限请求辅助工具
 */
object PermissionHelper {
    /**
     * Incremented each time a 3000 result arrives with an empty grant array; once it passes 3, on
     * the fourth empty result for example, launchForResult is used instead of another system
     * request.
     */
    private var retryCount = 0
    /**
     * Receives a decoded status string when the start-up check finishes or is denied; set to null
     * once everything is granted or the platform has no runtime permissions.
     */
    private var pendingCallback: ResultCallback<String>? = null

    /**
     * Keyed by request code; a second registration under the same code replaces the first, and
     * each entry is removed when taken, so it fires at most once.
     */
    private val pendingRequests // 待分发的权限请求回调
            : SparseArray<PermissionCallback> = SparseArray()

    /**
     * Lookup and removal happen together, so a second call for the same code returns null.
     */
    private fun takeRequest(requestCode: Int): PermissionCallback? {
        val request = pendingRequests[requestCode]
        pendingRequests.delete(requestCode)
        return request
    }

    /**
     * Used when returning from the activity started by launchForResult, where no grant array
     * exists, so the real permission state is checked again; the trailing true passed to onDenied
     * marks this path, while handlePermissionResult passes false.
     */
    private fun handleSinglePermissionResult(
        activity: BaseAdaptActivity,
        requestCode: Int,
        permission: String
    ) {
        val request = takeRequest(requestCode) ?: return
        if (hasPermissions(activity, permission)) {
            request.onGranted()
        } else {
            request.onDenied(
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission),
                true
            )
        }
    }

    /**
     * Only the first grant entry decides; an empty array counts as denied.
     */
    private fun handlePermissionResult(
        requestCode: Int,
        grantResults: IntArray,
        shouldShowRationale: Boolean
    ) {
        // The callback is removed before the decision, so it is consumed whether granted or
        // denied.
        val request = takeRequest(requestCode)
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            request?.onGranted()
        } else {
            request?.onDenied(shouldShowRationale, false)
        }
    }

    /**
     * Returns false for a null activity; empty names are skipped, so a call with no names, or only
     * empty ones, returns true.
     */
    fun hasPermissions(
        activity: BaseAdaptActivity?,
        vararg permissions: String
    ): Boolean {
        if (activity == null) return false
        for (permission in permissions) {
            if (StringUtils.isNotEmpty(permission)) {
                // ContextCompat.checkSelfPermission - AndroidX 标准调用
                if (ContextCompat.checkSelfPermission(
                        activity,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }

    fun requestPermissions(
        activity: SplashActivity,
        notifyResult: Boolean = false
    ) {
        // Below API 23 permissions are granted at install time, so the else branch continues
        // straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 启动时需要检查的权限
            val permissions: Array<String> =
                arrayOf(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            // Only missing permissions are requested, so the system dialog lists just those.
            val ungranted = ArrayList<String>()
            for (permission in permissions) {
                if (!hasPermissions(activity, permission)) {
                    ungranted.add(permission)
                }
            }
            if (ungranted.isEmpty()) {
                // True only when called from onActivityResult for code 3000, after the user
                // returns from the launched activity.
                if (notifyResult) {
                    // 通知结果
                    pendingCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
                pendingCallback = null
                activity.afterPermissionGranted()
            } else {
                // The answer comes back through onRequestPermissionsResult with code 3000, which
                // must match the case handled there.
                ActivityCompat.requestPermissions(
                    activity,
                    ungranted.toTypedArray(),
                    3000
                )
            }
        } else {
            activity.afterPermissionGranted()
            pendingCallback = null
        }
    }

    fun onActivityResult(
        activity: SplashActivity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Codes other than 3000 to 3004 are ignored.
        when (requestCode) {
            3000 -> requestPermissions(activity, true)
            3001 -> handleSinglePermissionResult(
                activity,
                requestCode,
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            3002 -> handleSinglePermissionResult(
                activity,
                requestCode,
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            3003 -> handleSinglePermissionResult(
                activity,
                requestCode,
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            3004 -> handleSinglePermissionResult(
                activity,
                requestCode,
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }
    }

    fun onRequestPermissionsResult(
        activity: SplashActivity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            3000 -> {
                // The loop stops at the first denied entry; for example, results GRANTED then
                // DENIED act on the second permission only.
                var allGranted = true
                if (grantResults.isNotEmpty()) {
                    for (i in grantResults.indices) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            allGranted = false
                            // If the system will still explain the permission, ask again;
                            // otherwise the user has blocked further prompts, so the launched
                            // activity and a toast take over.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(
                                    activity,
                                    permissions[i]
                                )
                            ) {
                                requestPermissions(activity, false)
                            } else {
                                // No callback is registered for 3000, so the return is handled in
                                // onActivityResult, which re-runs requestPermissions with
                                // notifyResult true.
                                launchForResult(
                                    activity,
                                    requestCode
                                )
                                ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            }
                            break
                        }
                    }
                    // Unlike the granted path, a denial notifies pendingCallback but keeps it for
                    // a later outcome.
                    if (allGranted) {
                        pendingCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        pendingCallback = null
                        activity.afterPermissionGranted()
                    } else {
                        pendingCallback?.back(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                } else {
                    // 授权结果为空时重新请求，超过次数后不再重试并上报
                    retryCount++
                    if (retryCount > 3) {
                        // Same return route as above through onActivityResult code 3000.
                        launchForResult(
                            activity,
                            3000
                        )
                        ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        // Reported so repeated empty grant results are visible outside the device.
                        CrashReporter.reportError(Exception(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
                    } else {
                        requestPermissions(activity, false)
                    }
                }
            }
            // The rationale flag is read for the decoded permission tied to each code, before
            // handlePermissionResult takes the stored callback.
            3001 ->
                handlePermissionResult(
                    requestCode,
                    grantResults,
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                )
            3002 ->
                handlePermissionResult(
                    requestCode,
                    grantResults,
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                )
            3003 ->
                handlePermissionResult(
                    requestCode,
                    grantResults,
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                )
            3004 ->
                handlePermissionResult(
                    requestCode,
                    grantResults,
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                )
        }
    }

    /**
     * Stores onResult first so the matching result handler can find it, then starts an activity
     * for result with a decoded intent action and a data URI carrying this app's package name; a
     * null activity does nothing, and nothing is stored.
     */
    fun launchForResult(
        activity: BaseAdaptActivity?,
        requestCode: Int,
        onResult: PermissionCallback? = null
    ) {
        activity ?: return
        if (onResult != null) {
            pendingRequests.put(requestCode, onResult)
        }
        val intent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        intent.data = Uri.fromParts(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            activity.packageName,
            null
        )
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * JvmStatic lets Java callers use PermissionHelper.clearRequests() directly; later results for
     * cleared codes reach no callback.
     */
    @JvmStatic
    fun clearRequests() {
        pendingRequests.clear()
    }
}
