/*
 * Base class for a startup presenter: subclasses supply the delay, login, permission and
 * navigation steps, while the shared helpers handle device config, a JSON feature flag and error
 * reporting. Call attach first, because it fills the view and disposables fields and then runs the
 * onAttached hook. applyRembSettings copies device identifiers from ConfigStore into the App
 * config and saves them. isFeatureEnabled reads a flag for the current API level, and checkShenHe
 * simply calls it.
 */
package com.cydenex.firtree.about_cocos.pager.initialize

import android.os.Build
import app.startup.AppInitializer
import com.alibaba.fastjson.JSONObject
import com.android.base.application.BaseApp
import com.android.base.helper.EventReporter
import com.coohua.adsdkgroup.hit.MidErType
import com.cydenex.firtree.application.App
import stats.HitReporter
import device.DeviceInfo
import config.ConfigStore
import io.reactivex.disposables.CompositeDisposable
import codec.StringDecoder

/**
 * 启动功能
 */
abstract class InitPresenter {
    /**
     * Returns false for a null config and for any exception, because isFeatureEnabled catches
     * exceptions.
     */
    fun checkShenHe(config: JSONObject?): Boolean = isFeatureEnabled(config)


    /**
     * These fields are lateinit, so reading them before attach throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var view: InitView
    protected lateinit var disposables: CompositeDisposable

    abstract fun delayStart(delay: Long, auth: Boolean)

    abstract fun handleLoginState(isLogin: Boolean)

    abstract fun requestPermission()

    abstract fun navigateNext()

    /**
     * Both fields are assigned before onAttached runs, so subclass setup there can safely use view
     * and disposables.
     */
    fun attach(view: InitView, disposables: CompositeDisposable) {
        this.view = view
        this.disposables = disposables
        onAttached()
    }

    /**
     * Runs at the end of attach, after both fields are set.
     */
    protected abstract fun onAttached()


    //激活配置
    protected fun applyRembSettings(reportDebugLog: Boolean, ) {
        ConfigStore.setLogEnabled(BaseApp.instance(), reportDebugLog)
        // ConfigStore is initialized before the SSID is read here and before the MAC, device and
        // Android ids are read below.
        ConfigStore.initialize(BaseApp.instance())
        val ssid = ConfigStore.getSsid(BaseApp.instance())

        // Chains the identifiers onto the App config object, and save() stores them all together.
        App.configRemb().setMac(ConfigStore.macAddress).setDeviceId(
            ConfigStore.deviceId
        ).setSsid(ssid).setAndroidId(ConfigStore.androidId).save()
    }

    // Looks up the entry for the device's API level; a nested object there is keyed by channel,
    // otherwise the entry holds a single flag.
    fun isFeatureEnabled(config: JSONObject?): Boolean {
        // Stays false unless a non-null Boolean is found, so a null config, a missing key or an
        // error all give false.
        var enabled = false
        config ?: return enabled
        try {
            EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + config)
            val apiLevel: Int = DeviceInfo.getInstance().apiLevel
            // The key is the API level as text, so a device on API 30 looks up "30".
            if (config.containsKey(apiLevel.toString() + "")) {
                val deviceConfig = config.getJSONObject(apiLevel.toString() + "")
                if (deviceConfig != null) {
                    EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + deviceConfig)
                    val groupKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // When the group key is present, only the channel lookup decides the result,
                    // and the other key is not checked. A missing channel therefore leaves the
                    // result false.
                    if (deviceConfig.containsKey(groupKey)) {
                        val groupConfig = deviceConfig.getJSONObject(groupKey)
                        if (groupConfig != null) {
                            EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + groupConfig)
                            val channel = App.configRemb().channel
                            if (groupConfig.containsKey(channel)) {
                                val result = groupConfig.getBoolean(channel)
                                // A key that is present but null leaves enabled false.
                                if (result != null) {
                                    EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + result)
                                    enabled = result
                                }
                            }
                        }
                    } else if (deviceConfig.containsKey(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) {
                        val result = deviceConfig.getBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        if (result != null) {
                            EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + result)
                            enabled = result
                        }
                    }
                }
            }
            EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + enabled)
        } catch (e: Exception) {
            // Any exception, such as a value that is not an object, is only printed, and the
            // method returns what enabled held at that point.
            e.printStackTrace()
        }
        return enabled
    }

    //报错上报
    fun reportNmError() {
        EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        try {
            val deviceInfo: DeviceInfo = DeviceInfo.getInstance()
            //设备唯一标识
            val adno: String = deviceInfo.uniqueId
            // This call is inside the try, so if it throws, the report is skipped and the failure
            // is only printed.
            AppInitializer.initSensorsData()
            // Sends an NmError hit with the device's unique id, three empty fields, the OS release
            // and the channel.
            HitReporter.report(
                BaseApp.instance(), MidErType.NmError, adno, "", "", "",
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), Build.VERSION.RELEASE, App.configRemb().channel,
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
