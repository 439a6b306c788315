/*
 * Stores notification content; reading returns the latest and clears it.
 */
package io.calnetor.domain.repository

interface NotificationDataStore {
    fun saveNotificationContent(content: String)
    fun getLatestNotificationContentAndClear(): String
}
