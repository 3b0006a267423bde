/* Stand-in for the lock-service client (its server is the game server, not rebuilt): asks the server stand-in over HTTP. */
package model

/** The lock service's verdict for this install. */
class LockResult(private val lockState: Boolean = true, private val updateState: Boolean = true) {
    fun lockState(): Boolean = lockState
    fun updateState(): Boolean = updateState
}
