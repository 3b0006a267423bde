/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package com.coohua.adsdkgroup.config

/** The SDK's remote strategy; the stand-in serves the plain splash strategy. */
class AdConfigData private constructor() {
    var strategyId: Int = 0

    companion object {
        private val INSTANCE = AdConfigData()

        @JvmStatic
        fun getInstance(): AdConfigData = INSTANCE
    }
}
