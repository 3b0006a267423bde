/* Stand-in for the lock-service client (its server is the game server, not rebuilt): asks the server stand-in over HTTP. */
package model

/** The lock service's config: whether the app is locked outright, whether the device was checked, and its tags. */
class LockConfig(private val lockStatus: Int = 0, private val checked: Boolean = false, private val tags: String? = null) {
    fun lockStatus(): Int = lockStatus
    fun isChecked(): Boolean = checked
    fun tags(): String? = tags
}
