/*
 * Holds ad placement IDs. Each ID picks one of two numbers once, when the object is first
 * initialized, based on AdSdkInit.isNetworkAllowed().
 */
package app.remote

import app.ads.AdSdkInit

object ConfigIds {
    @JvmField val splashPosId = if(AdSdkInit.isNetworkAllowed()) 1002541 else 1005306
    @JvmField val secondId = if(AdSdkInit.isNetworkAllowed()) 1002542 else 1005307
    @JvmField val thirdId = if(AdSdkInit.isNetworkAllowed()) 1002544 else 1005309
    /**
     * This is a var, unlike the other IDs, so it can be reassigned at runtime.
     */
    @JvmField var interstitialPosId = if(AdSdkInit.isNetworkAllowed()) 1002545 else 1005310
    @JvmField val fifthId = if(AdSdkInit.isNetworkAllowed()) 1002546 else 1005311
    private val sixthId = if(AdSdkInit.isNetworkAllowed()) 1001338 else 1005312

    fun sixthId(): Int = sixthId
}
