/*
 * Routes an incoming push by app status. In the foreground the payload goes to the in-app push
 * stream; otherwise a system notification is shown.
 */
package io.calnetor.domain.usecase

import io.calnetor.domain.model.AppStatus
import io.calnetor.domain.repository.AppStatusRepository
import io.calnetor.domain.repository.NotificationRepository
import io.calnetor.domain.repository.PushNotificationRepository
import io.reactivex.Completable

class PublishPushNotificationUseCase(
    private val pushNotificationRepository: PushNotificationRepository,
    private val notificationRepository: NotificationRepository,
    private val appStatusRepository: AppStatusRepository
) {
    fun execute(payload: Map<String, String>): Completable {
        // Nothing runs until the returned Completable is subscribed. No scheduler is set here, so
        // the status read and the chosen action both run on the subscribing thread.
        return appStatusRepository.getAppStatus().flatMapCompletable { appState ->
            if (appState == AppStatus.FOREGROUND) {
                publishBySubject(payload)
            } else {
                showNativeNotification(payload)
            }
        }
    }

    private fun publishBySubject(payload: Map<String, String>): Completable {
        return Completable.fromAction { pushNotificationRepository.publishPushNotification(payload) }
    }

    private fun showNativeNotification(payload: Map<String, String>): Completable {
        return Completable.fromAction { notificationRepository.showNotificationWithData(payload) }
    }
}
