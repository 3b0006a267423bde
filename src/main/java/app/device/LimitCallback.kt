/*
 * Receives the outcome of ScreenRecordLimiter.fetchLimit: success, or the stored hit flag on
 * failure.
 */
package app.device

interface LimitCallback {

    fun onSuccess()

    fun onResult(hitFlag: Boolean)
}
