/*
 * A started service that keeps the app in the foreground with a persistent notification built from
 * a custom RemoteViews layout. onStartCommand reads an optional RefreshOpportunity from the
 * intent, then, inside the shared main-thread scope, builds a NotificationState on a background
 * dispatcher and calls startForeground with the resulting notification. Each build writes text and
 * the tap PendingIntent into the same lazily created RemoteViews.
 */
package com.cydenex.firtree.notification

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.android.base.application.BaseApp
import com.android.base.helper.EventReporter
import com.cydenex.firtree.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import codec.StringDecoder

class MainNotificationServices : Service() {
    companion object {
        private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * Fixed id given to startForeground; notificationId exposes it so other code can refer to
         * the same notification.
         */
        private const val foregroundId = 20000
        val notificationId: Int get() = foregroundId
        private val scope = MainScope()
    }

    /**
     * Returning null means clients cannot bind; the service only runs through start commands.
     */
    override fun onBind(intent: Intent?): Binder? = null

    private val remoteViews: RemoteViews by lazy {
        RemoteViews(
            BaseApp.instance().packageName,
            R.layout.layout_permanent_notification
        )
    }

    /**
     * FLAG_IMMUTABLE is added only from API 23, where it exists; FLAG_UPDATE_CURRENT refreshes the
     * extras of a matching existing PendingIntent.
     */
    val pendingIntentFlag by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }

    /**
     * Created while the service is constructed; request code 10001 keeps it apart from other
     * activity PendingIntents built from an equal intent.
     */
    private val clickIntent = PendingIntent.getActivity(
        BaseApp.instance(),
        10001,
        OutsideIntentFactory.createIntent(
            BaseApp.instance(),
            OutsideEvent.PermanentNotificationDefault
        ),
        pendingIntentFlag
    )

    fun buildNotification(notificationState: NotificationState): Notification {
        val notification = NotificationCompat.Builder(BaseApp.instance(), NotificationChannels.getChannelId())
            .setSmallIcon(R.mipmap.ic_launcher)
            .setCustomContentView(remoteViews)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(false)
        // Texts and the click target are set on the shared remoteViews before build() is called.
        remoteViews.setTextViewText(
            R.id.title,
            notificationState.tips
        )
        remoteViews.setTextViewText(
            R.id.refresh_info_label,
            notificationState.label
        )
        remoteViews.setOnClickPendingIntent(
            R.id.container,
            clickIntent
        )
        return notification.build()
    }

    /**
     * Fills and returns the single NotificationState.instance, so each call overwrites the
     * previous tips and label.
     */
    fun createNotificationInfo(opportunity: RefreshOpportunity): NotificationState {
        return NotificationState.instance.also {
            it.tips = BaseApp.instance().getString(R.string.app_name)
            it.label = BaseApp.instance().getString(R.string.notification_label)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        EventReporter.log(
            TAG,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + intent +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + flags +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + startId
        )
        // A missing extra, or one that is not a RefreshOpportunity, makes the safe cast yield
        // null, and Init is used.
        val refreshOpportunity =
            intent?.getSerializableExtra(
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ) as? RefreshOpportunity ?: RefreshOpportunity.Init
        scope.launch {
            // Failures while building or showing the notification are swallowed
            runCatching {
                // State is prepared on the Default dispatcher; startForeground then runs back on
                // the main thread because scope is a MainScope.
                val info = withContext(Dispatchers.Default) {
                    createNotificationInfo(refreshOpportunity)
                }
                startForeground(notificationId, buildNotification(info))
            }
        }
        EventReporter.log(
            TAG,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + refreshOpportunity
        )
        // onStartCommand returns before the launched coroutine posts the notification; with
        // START_NOT_STICKY the system does not recreate the service after killing it until it is
        // started again.
        return START_NOT_STICKY
    }
}
