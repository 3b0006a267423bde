/*
 * Runs a remote check that decides whether the app is locked and whether updates stay enabled.
 * checkUpdate fetches a LockConfig. checkLock then either locks at once or passes the config to
 * fetchConfig. fetchConfig makes sure a channel is stored, fetching one with retries if needed,
 * before reportInit sends an InitRequest. The result comes back through UpdateCallback to a
 * CheckListener, and LockStateCallback turns it into saved lock and update state plus the Boolean
 * given to the caller. retryCount, lockEnabled and updateEnabled are object-wide state shared by
 * every call chain.
 */
package com.cydenex.firtree.check

import android.os.Build
import android.util.Log
import app.ads.AdSdkInit
import api.ApiConfig
import api.LockApi
import callback.ApiCallback
import codec.StringDecoder
import com.android.base.application.BaseApp
import com.android.base.helper.EventReporter
import com.cydenex.firtree.application.App
import config.ConfigStore
import app.device.ChannelResolver
import app.device.UserAgentHolder
import fetch.ChannelCallback
import fetch.ChannelFetcher
import app.common.ConfigGate
import device.DeviceInfo
import model.LockConfig
import model.LockResult
import request.InitRequest
import channel.AppChannel
import app.track.TrackEvent

/**
 * 初始化校验
 */
object InitCheck {
    /**
     * Counts failed channel fetches for every chain at once and is only set back to 0 after the
     * fourth failure in a row, so one chain makes at most four fetch attempts: failures at 0, 1
     * and 2 retry, and the next one gives up.
     */
    var retryCount = 0
    /**
     * Stays true until saveLockState writes it, so callers read "locked" before any check has
     * finished.
     */
    var lockEnabled = true
        private set
    var updateEnabled = true
        private set

    /**
     * 检测是否锁定
     */
    fun checkLock(block: ((Boolean) -> Unit)?) {
        // 首先获取配置信息
        checkUpdate { update ->
            if (update?.lockStatus() == 1 && !ConfigGate.isPrefixAllowed()) {
                // 此时需要直接锁定
                saveLockState(lockEnabled = true, updateEnabled = true)
                // This path skips the channel fetch and the init report entirely.
                block?.invoke(true)
            } else {
                // A failed config request arrives here as null and is swapped for a default
                // LockConfig, so the init report still goes out.
                fetchConfig(update ?: LockConfig(), LockStateCallback(block))
            }
        }
    }

    /**
     * 拉取更新
     */
    fun checkLockUpdate() {
        // 首先获取配置信息
        checkUpdate { update ->
            fetchConfig(update ?: LockConfig(), null)
        }
    }

    /**
     * 获取渠道号
     */
    private fun fetchConfig(config: LockConfig, listener: CheckListener?) {
        // Once RetryCallback has saved a fetched channel, later calls go straight to reportInit.
        if (AppChannel.readChannel().trim().isNullOrBlank()) {
            ChannelFetcher.fetch(
                BaseApp.instance(),
                RetryCallback(config, listener)
            )
        } else {
            reportInit(AppChannel.readChannel(), config, listener)
        }
    }

    /**
     * 上报
     */
    private fun reportInit(channel: String?, config: LockConfig, listener: CheckListener?) {
        val checked = config.isChecked()
        val tags = config.tags()
        val context = BaseApp.instance()
        val debuggable = ApiConfig.isDebuggable(context)
        val ua = UserAgentHolder.getUserAgent()
        val request = InitRequest(
            DeviceInfo.getInstance().deviceId,
            ChannelResolver.getChannel(context),
            channel,
            ConfigStore.appId,
            ConfigStore.versionName,
            App.userId(),
            ConfigStore.versionCode,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            ua,
            Build.MODEL,
            0,
            debuggable
        )
        Log.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + channel
        )
        // The checked flag from the config is set on the request after it is built, not passed to
        // the constructor.
        request.setChecked(checked)

        // When called from checkLockUpdate the listener is null, so the response only updates the
        // ad SDK flag.
        LockApi.reportInit(context, request, tags, "", UpdateCallback(listener))
    }

    /**
     * 保存相关数据
     */
    private fun saveLockState(lockEnabled: Boolean, updateEnabled: Boolean) {
        InitCheck.lockEnabled = lockEnabled
        InitCheck.updateEnabled = updateEnabled
        // Only the lock flag is persisted; updateEnabled lives in memory only.
        App.configRemb().setLocked(lockEnabled).save()
    }

    /**
     * 发起校验升级和锁定接口
     */
    fun checkUpdate(block: (LockConfig?) -> Unit) {
        val ctx = BaseApp.instance()
        LockApi.checkConfig(
            ctx,
            ApiConfig.appKey,
            DeviceInfo.getInstance().deviceId,
            ChannelResolver.getChannel(ctx),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            ConfigCallback(block)
        )
    }

    /**
     * 锁定
     */
    private class UpdateCallback(private val listener: CheckListener?) : ApiCallback<LockResult?> {

        override fun onSuccess(data: LockResult?) {
            // A null result counts as not locked for the ad SDK, while LockStateCallback treats
            // the same null as locked.
            AdSdkInit.setLockedFlag(data?.lockState() == true)
            listener?.onSuccess(data)
        }

        override fun onFailed(err: String) {
            // The error text is dropped; listeners always receive null.
            listener?.onFailed(null)
        }

    }

    /**
     * 配置信息
     */
    private class LockStateCallback(private val block: ((Boolean) -> Unit)?) : CheckListener {

        override fun onFailed(err: String?) {
            Log.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + err)
            // A failed report locks the app and keeps updates enabled.
            saveLockState(true, true)
            block?.invoke(true)
        }

        override fun onSuccess(data: LockResult?) {
            Log.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Missing data defaults both flags to true: a null result gives saveLockState(true,
            // true) and block(true).
            val isLock = data?.lockState() ?: true
            val isUpdate = data?.updateState() ?: true
            saveLockState(isLock, isUpdate)
            block?.invoke(isLock)
        }

    }

    /**
     * 获取渠道号回调
     */
    private class RetryCallback(
        private val config: LockConfig,
        private val listener: CheckListener?
    ) : ChannelCallback {

        override fun onChannel(channel: String) {
            AppChannel.saveChannel(channel)
            Log.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + channel)
            reportInit(channel, config, listener)
        }

        override fun onError(exception: Exception) {
            // 重试三次，如果都没有请求到，则使用空渠道号上报
            if (retryCount < 3) {
                // Each retry goes back through fetchConfig, so the stored channel is checked again
                // before fetching.
                retryCount++
                fetchConfig(config, listener)
            } else {
                // 将重试次数置为0
                retryCount = 0
                // 获取失败回调
                Log.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + exception)
                TrackEvent.create(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .trackAsync()
                // After the retries run out, the report is sent with an empty channel instead of
                // failing.
                reportInit("", config, listener)
            }
        }
    }

    /**
     * Maps a failed request to null, which callers treat as a default config.
     */
    private class ConfigCallback(private val callback: (LockConfig?) -> Unit) : ApiCallback<LockConfig?> {

        override fun onFailed(err: String?) {
            callback(null)
        }

        override fun onSuccess(data: LockConfig?) {
            // Only a lock status of exactly 1 counts as locked; a null config gives false.
            val lock = data?.lockStatus() == 1
            AdSdkInit.setLockedByApi(lock)
            EventReporter.log(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data?.lockStatus() + ' ' + data?.tags())
            callback(data)
        }

    }

    /**
     * Receives the init report outcome; onFailed is always called with null by UpdateCallback.
     */
    interface CheckListener {

        /**
         * 成功
         */
        fun onSuccess(data: LockResult?)

        /**
         * 失败
         */
        fun onFailed(err: String?)

    }

}
