/* Stand-in for the ad SDK's product registry (not served by any registry here): keeps the product name it is given. */
package registry

object ProductRegistry {
    @Volatile
    var product: String? = null
        private set

    @JvmStatic
    fun register(product: String?) {
        this.product = product
    }
}
