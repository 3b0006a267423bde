/* Stand-in for the lock-service client (its server is the game server, not rebuilt): asks the server stand-in over HTTP. */
package request

/** What the app reports to the lock service at start. */
class InitRequest(
    val deviceId: String?, val channel: String?, val activeChannel: String?, val appId: String?, val versionName: String?,
    val userId: String?, val versionCode: Int, val extra: String?, val userAgent: String?, val model: String?,
    val retry: Int, val debuggable: Boolean
) {
    var checked: Boolean = false
        private set

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    fun toForm(): Map<String, Any?> = mapOf(
        "deviceId" to deviceId, "channel" to channel, "activeChannel" to activeChannel, "appId" to appId,
        "versionName" to versionName, "userId" to userId, "versionCode" to versionCode, "extra" to extra,
        "userAgent" to userAgent, "model" to model, "retry" to retry, "debuggable" to debuggable, "checked" to checked
    )
}
