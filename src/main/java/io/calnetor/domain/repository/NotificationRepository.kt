/*
 * Shows notifications from payloads and saves and reads notification content.
 */
package io.calnetor.domain.repository

interface NotificationRepository {
    fun showNotificationWithData(payload: Map<String, String>)
    fun getNotificationContent(): String
    fun saveNotificationContent(content: String)
}
