/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * gathers title, message and URL, first from the data payload and then from the notification
 * payload, whose non-empty values win. It wraps the URL in a PendingIntent that starts
 * NotificationDeciderIntentService. showNotification then builds the notification and posts it on
 * the default channel, creating that channel first on Android O and later.
 */
package de.alrevik.bsgapp.push

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import de.alrevik.bsgapp.R

class AppFirebaseMessagingService : FirebaseMessagingService() {

    private fun applicationInForeground(): Boolean {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processes = activityManager.runningAppProcesses
        val isOwnProcess = processes[0].processName.equals(packageName, ignoreCase = true)
        return isOwnProcess && processes[0].importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    /**
     * Title falls back to the app name, and message and URL to empty strings. Example: data
     * {title: A, URL: u} with notification body B gives title A, message B and URL u.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        var title: String = getString(R.string.app_name)
        var message = ""
        var url = ""

        if (remoteMessage.data.isNotEmpty()) {
            remoteMessage.data["title"]?.let {
                title = it
            }
            message = if (remoteMessage.data["message"] != null) {
                remoteMessage.data["message"].toString()
            } else {
                ""
            }
            url = if (remoteMessage.data["URL"] != null) {
                remoteMessage.data["URL"].toString()
            } else {
                ""
            }
        }

        // Runs after the data block, so a non-blank notification title or body overrides the data
        // values. Null or empty ones leave them unchanged.
        if (remoteMessage.notification != null) {
            if (remoteMessage.notification!!.title != null && !remoteMessage.notification!!.title.equals("")) {
                title = remoteMessage.notification!!.title!!
            }
            if (remoteMessage.notification!!.body != null && !remoteMessage.notification!!.body.equals("")) {
                message = remoteMessage.notification!!.body!!
            }
        }

        // Request code 1 and the same action and component give every notification one shared
        // PendingIntent. FLAG_UPDATE_CURRENT replaces its URL extra on each new message, so
        // tapping an older notification carries the latest URL.
        val contentIntent = PendingIntent.getService(
                this,
                1,
                NotificationDeciderIntentService.getIntentActionStartActivity(this, url),
                PendingIntent.FLAG_UPDATE_CURRENT
        )

        showNotification(remoteMessage.messageId, R.drawable.ic_notification, R.drawable.ic_notification_large, title, message, contentIntent!!)
    }

    private fun showNotification(uuid: String?, smallIconId: Int?, largeIconId: Int?, title: String, message: String, contentIntent: PendingIntent) {
        // The channel id given here is replaced by the setChannelId call two lines below.
        var builder = NotificationCompat.Builder(applicationContext, NotificationClasses.PUSHCLASS_NEWS_ID)
        builder.priority = NotificationCompat.PRIORITY_MAX
        builder.setChannelId(getString(R.string.default_notification_channel_id))
        builder.setDefaults(NotificationCompat.DEFAULT_ALL)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))

        if (smallIconId != null) {
            builder.setSmallIcon(smallIconId)
        }
        if (largeIconId != null) {
            builder.setLargeIcon(BitmapFactory.decodeResource(resources, largeIconId))
        }

        builder.setContentTitle(title)
        builder.setContentText(message)
        builder.setContentIntent(contentIntent)
        builder.color = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
        val notification = builder.build()
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        // The id is the message id's hash, so a repeated message id replaces its earlier
        // notification. A null message id falls back to 0.
        val id = uuid?.hashCode() ?: 0

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from API 26. Creating an already existing channel on each message
        // does not reset its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(getString(R.string.default_notification_channel_id),
                    getString(R.string.notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH)

            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(id, notification)
    }

    companion object {
        private val TAG = AppFirebaseMessagingService::class.java.simpleName
    }
}
