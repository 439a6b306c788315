/*
 * Keeps one notification content string in SharedPreferences under a single fixed key. Each save
 * overwrites the last value, and the value can be read once before it is removed.
 */
package io.calnetor.data.db

import android.content.SharedPreferences
import io.calnetor.domain.repository.NotificationDataStore

private const val NOTIFICATION_CONTENT = "io.calnetor.data.db-notification-content"

internal class NotificationDataStoreImpl(
    private val sharedPreferences: SharedPreferences
) : NotificationDataStore {

    override fun saveNotificationContent(content: String) {
        sharedPreferences.edit().putString(NOTIFICATION_CONTENT, content).apply()
    }

    /**
     * A missing key and a stored null both come back as an empty string, so callers cannot tell
     * them apart.
     */
    override fun getLatestNotificationContentAndClear(): String {
        val notificationContent = sharedPreferences
            .getString(NOTIFICATION_CONTENT, "")
            .orEmpty()

        // apply() removes the value from memory at once, so a second call returns empty even
        // before the disk write ends.
        sharedPreferences.edit().remove(NOTIFICATION_CONTENT).apply()
        return notificationContent
    }
}
