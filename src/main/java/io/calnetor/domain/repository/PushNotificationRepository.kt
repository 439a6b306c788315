/*
 * Contract for publishing push payloads as a stream and checking whether anyone is listening.
 */
package io.calnetor.domain.repository

import io.reactivex.Observable

interface PushNotificationRepository {
    val trackPushNotifications: Observable<String>
    fun publishPushNotification(payload: Map<String, String>)
    fun hasNotificationObservers(): Boolean
}
