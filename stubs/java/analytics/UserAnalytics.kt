/* Stand-in for the user analytics SDK (not served by any registry here): keeps the signed-in user id it is told. */
package analytics

object UserAnalytics {
    @Volatile
    var userId: String? = null
        private set

    @JvmStatic
    fun setUserId(userId: String?) {
        this.userId = userId
    }
}
