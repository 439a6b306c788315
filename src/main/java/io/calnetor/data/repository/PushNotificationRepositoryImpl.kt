/*
 * Relays push payloads to live subscribers. Each published map is turned into a string by toJson
 * and pushed through a PublishSubject, so only observers subscribed at that moment receive it and
 * nothing is replayed later.
 */
package io.calnetor.data.repository

import io.calnetor.data.extension.toJson
import io.calnetor.domain.repository.PushNotificationRepository
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class PushNotificationRepositoryImpl : PushNotificationRepository {

    private val pushNotificationSubject: PublishSubject<String> = PublishSubject.create<String>()
    override val trackPushNotifications: Observable<String> = pushNotificationSubject

    override fun publishPushNotification(payload: Map<String, String>) {
        pushNotificationSubject.onNext(payload.toJson())
    }

    override fun hasNotificationObservers(): Boolean {
        return pushNotificationSubject.hasObservers()
    }
}
