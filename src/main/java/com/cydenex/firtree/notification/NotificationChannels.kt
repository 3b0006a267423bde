/*
 * Provides one notification channel id and, on Android 8 (API 26) and later, makes sure that
 * channel exists before handing the id out. The id and the NotificationManager are resolved once,
 * the first time the object is accessed. getChannelId is the only public entry point and calls
 * createChannel. createChannel returns early once the channel is registered, so repeated calls
 * create nothing new.
 */
package com.cydenex.firtree.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.android.base.application.BaseApp
import codec.StringDecoder

object NotificationChannels {
    private val channelId: String = StringDecoder
        .decode(byteArrayOf(), byteArrayOf())
    private val notificationManager: NotificationManager

    /**
     * Throws at first access of the object if the system service cannot be obtained, so the
     * methods below can use notificationManager without a null check.
     */
    init {
        val systemService = BaseApp
            .instance()
            .getSystemService(NotificationManager::class.java)
        if (systemService == null) {
            throw NullPointerException(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }
        notificationManager = systemService
    }

    /**
     * 创建对应通知渠道
     *
     * @param id         渠道id
     * @param name       渠道名称
     * @param importance 渠道重要级
     * @param vibrate    是否震动
     */
    private fun createChannel(
        id: String,
        name: String,
        importance: Int,
        vibrate: Boolean,
    ) {
        // 低于安卓8不需要创建通知渠道
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        // Returning early when the channel is found leaves an existing channel untouched, so the
        // visibility and vibration settings below are applied only when the channel is first
        // created.
        val channel = notificationManager.getNotificationChannel(id)
        // 渠道已经存在，跳过创建
        if (channel != null) {
            return
        }
        // 通知渠道不存在，创建
        val notificationChannel = NotificationChannel(id, name, importance)
        // 设置锁屏可见
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        // 设置震动
        notificationChannel.enableVibration(vibrate)
        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * 获取 channelId
     * 如果是 Android 8 以上，会自动创建较低 通知优先级 的通知渠道
     *
     * @return channelId
     */
    fun getChannelId(): String {
        // 低于安卓8
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return channelId
        }
        // Every call passes the same name, low importance and no vibration; after the first call
        // on a device, createChannel stops at the lookup.
        createChannel(
            channelId,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            NotificationManager.IMPORTANCE_LOW,
            false
        )
        return channelId
    }
}
