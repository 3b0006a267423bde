/*
 * Initializes the ad SDK once per process and keeps its user property current. The three network
 * app ids are fixed when the object first loads. They come from decoded constants when
 * `isNetworkAllowed` is true, otherwise from `VmConf`. `doInit` sets the privacy hooks, fills
 * `UserInfoProvider`, registers the ids and stores a built `UserProperty`. `InitCallback` then
 * triggers `EventReporter.upload`. `setLockedByApi` and `setLockedFlag` only affect a later
 * `doInit`, so they must be called before it.
 */
package app.ads

import android.content.Context
import app.solnenia.AdViewRenderer
import app.solnenia.FeedAdRenderer
import app.solnenia.TemplateAdRenderer
import app.common.ConfigGate
import app.device.CrashReporter
import com.android.base.application.BaseApp
import com.android.base.helper.Pref
import com.android.base.net.NetworkUtil
import com.coohua.adsdkgroup.hit.UserProperty
import com.cydenex.firtree.application.App
import com.cydenex.firtree.check.InitCheck
import com.cydenex.firtree.proxy.PrivacyHookController
import com.cydenex.firtree.remote.model.VmConf
import adsdk.UserInfoProvider
import channel.AppChannel
import device.DeviceInfo
import listener.InitListener
import flags.AdFlags
import registry.ProductRegistry
import codec.StringDecoder
import util.StringUtils
import java.util.concurrent.atomic.AtomicBoolean

object AdSdkInit {

    init {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * `isNetworkAllowed` is read once here, so a later change in network type does not change
     * these ids.
     */
    private val ttAppId = if (isNetworkAllowed) StringDecoder.decode(byteArrayOf(), byteArrayOf())
    else VmConf.loadConf().androidAdIds.ttAppId
    private val gdtAppId = if (isNetworkAllowed) StringDecoder.decode(byteArrayOf(), byteArrayOf())
    else VmConf.loadConf().androidAdIds.gdtAppId
    private val ksAppId = if (isNetworkAllowed) StringDecoder.decode(byteArrayOf(), byteArrayOf())
    else VmConf.loadConf().androidAdIds.ksAppId

    private var lockedByApi = false
    private var lockedFlag = false

    private val initStarted = AtomicBoolean(false)

    /**
     * Counts as ready only when both the context and the user property are non-null.
     */
    private val isSdkReady: Boolean
        get() {
            val context: Context? = UserInfoProvider.getInstance().context
            val property: UserProperty? = UserInfoProvider.getInstance().userProperty
            return context != null && property != null
        }

    @JvmStatic
    fun init() {
        // Runs `doInit` only while either value is still missing.
        if (!isSdkReady) {
            Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            doInit()
        }
    }

    @JvmStatic
    fun getRenderer(type: Int): AdViewRenderer {
        return if (type == 3) TemplateAdRenderer()
        else FeedAdRenderer()
    }

    fun buildAppIds(): String {
        // Joins a decoded label before each of the three ids. `trimIndent` then drops blank first
        // and last lines and any common indentation.
        return (StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ttAppId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + gdtAppId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ksAppId).trimIndent()
    }

    fun doInit() {
        // The privacy hooks are stopped or started on every call, before the guard, so repeated
        // calls still re-apply the current gate state.
        if (ConfigGate.isEnabled()) {
            PrivacyHookController.stop()
        } else {
            PrivacyHookController.start()
        }

        // The flag is set before any work, so further calls return at once unless the catch below
        // resets it.
        if (initStarted.get()) return
        initStarted.set(true)
        Logger.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + buildAppIds())
        try {
            val oaid = AppChannel.getOaid()
            UserInfoProvider.getInstance().init(
                BaseApp.instance(),
                BaseApp.instance(),
                App.user().channel,
                DeviceInfo.getInstance().appId,
                DeviceInfo.getInstance().channel,
                App.configRemb().secret,
                true
            )
            // Skips registering the tt and gdt ids only when the prefix is allowed and
            // `lockedByApi` is true; in every other combination both ids are registered.
            if (!ConfigGate.isPrefixAllowed() || !lockedByApi) {
                UserInfoProvider.getInstance().register(ttAppId, InitCallback())
                UserInfoProvider.getInstance().setGdtAppId(gdtAppId)
            }
            UserInfoProvider.getInstance().setKsAppId(ksAppId)
            UserInfoProvider.getInstance().setNetworkAllowed(isNetworkAllowed)
            val property = UserProperty.Builder()
                .setAppid(DeviceInfo.getInstance().appId)
                .setOaid(oaid)
                .setIsColdBoot(true)
                .setMac_Address(App.configRemb().macAddress)
                .setUserid(if (StringUtils.isNumeric(App.user().userId)) App.userId().toLong() else 0L)
                .setActiveChannel(App.configRemb().activeChannel)
                .setAnonymous(App.isAnonymous())
                .setFilterRegion(false)
                .setVestPackge(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .setProduct(DeviceInfo.getInstance().product)
                .setLockedByApi(lockedByApi or lockedFlag)
                .setIsLc(InitCheck.lockEnabled)
                .setLocation(arrayOf(App.configRemb().longitude, App.configRemb().latitude))
                .build()
            UserInfoProvider.getInstance().userProperty = property
            // Reads the cold-boot flag from preferences, which is false when no value is stored.
            AdFlags.coldBoot = Pref.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false)
            ProductRegistry.register(DeviceInfo.getInstance().product)
        } catch (e: Exception) {
            e.printStackTrace()
            initStarted.set(false) // a later init or refresh tries again
            // Wraps the cause's text in a new exception so the report carries it.
            CrashReporter.reportError(RuntimeException(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + e))
        }
    }

    fun isNetworkAllowed(): Boolean = isNetworkAllowed

    @get:JvmName("networkAllowed")
    val isNetworkAllowed: Boolean
        get() {
            val type = NetworkUtil.getNetworkType()
            // Allowed for every network type except the one that equals the decoded value; this is
            // re-evaluated on each access.
            return !StringUtils.equals(type, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

    fun setLockedByApi(value: Boolean) {
        lockedByApi = value
    }

    fun setLockedFlag(value: Boolean) {
        lockedFlag = value
    }

    /**
     * Updates user id and channel of the existing ad user property, or runs the full init if there is none.
     */
    fun refreshUserProperty() {
        try {
            // Exceptions from this lock check are caught below like any other failure.
            InitCheck.checkLockUpdate()
            val property = UserInfoProvider.getInstance().userProperty
            // With no stored property, the full init runs instead, subject to its once-only guard.
            if (property == null) {
                doInit()
                return
            }
            // Updates the existing property in place with the same numeric-or-zero rule as
            // `doInit`, then stores it back and refreshes the channel.
            property.setUserid(if (StringUtils.isNumeric(App.user().userId)) App.userId().toLong() else 0L)
            UserInfoProvider.getInstance().userProperty = property
            UserInfoProvider.getInstance().setUserChannel(App.user().channel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private class InitCallback : InitListener {
        /**
         * Uploads whatever the success value is.
         */
        override fun onSuccess(success: Boolean) {
            EventReporter.upload(BaseApp.instance())
        }

        /**
         * A failure is ignored; no retry happens here.
         */
        override fun onFailed(msg: String?) {
        }
    }

}
