/*
 * Exposes the push payload stream, subscribing on the IO scheduler and delivering each payload on
 * the PostExecutionThread scheduler. With the PublishSubject-backed repository, payloads published
 * before subscribing are not seen.
 */
package io.calnetor.domain.usecase

import io.calnetor.domain.executor.PostExecutionThread
import io.calnetor.domain.repository.PushNotificationRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class TrackPushNotificationsUseCase(
    private val pushNotificationRepository: PushNotificationRepository,
    private val postExecutionThread: PostExecutionThread
) {
    fun execute(): Observable<String> {
        return pushNotificationRepository.trackPushNotifications
            .subscribeOn(Schedulers.io())
            .observeOn(postExecutionThread.scheduler)
    }
}
