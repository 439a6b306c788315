/*
 * Turns push payloads into system notifications and passes notification content to and from a
 * NotificationDataStore. showNotificationWithData builds a tap intent for MainActivity, wraps it
 * in a PendingIntent and posts the notification; the other two methods only forward to the store.
 */
package io.calnetor.connect.ui.common

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import io.calnetor.connect.Consts
import io.calnetor.connect.R
import io.calnetor.connect.ui.MainActivity
import io.calnetor.data.extension.toJson
import io.calnetor.domain.repository.NotificationDataStore
import io.calnetor.domain.repository.NotificationRepository

class NotificationRepositoryImpl(
    private val context: Context,
    private val notificationDataStore: NotificationDataStore
) : NotificationRepository {

    /**
     * Shows the payload's title and body. A tap opens MainActivity with the payload as JSON, the
     * same JSON a foreground push sends to the page. Equal payloads share one notification.
     */
    override fun showNotificationWithData(payload: Map<String, String>) {
        // Also the PendingIntent request code, so each distinct payload keeps its own tap intent.
        val notificationId = payload.hashCode()
        val intent = Intent(context, MainActivity::class.java)
            .putExtra(Consts.NOTIFICATION_EXTRA_DATA, payload.toJson())
        // FLAG_UPDATE_CURRENT puts this intent's extras into an existing PendingIntent with the
        // same request code; FLAG_IMMUTABLE keeps other apps from changing them.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // A payload without "title" or "body" gives null text, and the notification is still
        // built.
        val notification = NotificationCompat.Builder(context, Consts.NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(payload["title"])
            .setContentText(payload["body"])
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // Posting under an id already shown replaces that notification.
        NotificationManagerCompat.from(context).notify(notificationId, notification)
    }

    /**
     * The store clears what it returns; PushTest expects an empty string from a second read.
     */
    override fun getNotificationContent(): String = notificationDataStore.getLatestNotificationContentAndClear()

    override fun saveNotificationContent(content: String) {
        notificationDataStore.saveNotificationContent(content)
    }
}
