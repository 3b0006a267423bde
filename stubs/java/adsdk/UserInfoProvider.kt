/* Stand-in for the ad SDK (not served by any registry here): a plain placeholder ad, no network ads. */
package adsdk

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.coohua.adsdkgroup.hit.UserProperty
import listener.InitListener

/** The SDK's set-up: its context, ids and the user it serves; ads load only once it is set up. */
class UserInfoProvider private constructor() {
    var context: Context? = null
        private set
    var userProperty: UserProperty? = null
    private var userChannel: String? = null
    private val appIds = HashMap<String, String?>()
    var networkAllowed = true
        private set

    fun init(app: Application, context: Context, userChannel: String?, appId: String?, channel: String?, secret: String?, debug: Boolean) {
        this.context = context.applicationContext
        this.userChannel = userChannel
        appIds["app"] = appId
    }

    /** Registers the first network's app id; answers on the main thread. */
    fun register(appId: String?, listener: InitListener?) {
        appIds["tt"] = appId
        Handler(Looper.getMainLooper()).post {
            if (context != null) listener?.onSuccess(true) else listener?.onFailed("sdk not initialised")
        }
    }

    fun setGdtAppId(appId: String?) { appIds["gdt"] = appId }
    fun setKsAppId(appId: String?) { appIds["ks"] = appId }
    fun setNetworkAllowed(allowed: Boolean) { networkAllowed = allowed }
    fun setUserChannel(channel: String?) { userChannel = channel }

    fun isReady(): Boolean = context != null && userProperty != null && networkAllowed

    companion object {
        private val INSTANCE = UserInfoProvider()

        @JvmStatic
        fun getInstance(): UserInfoProvider = INSTANCE
    }
}
