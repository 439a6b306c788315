/*
 * Returns notification content straight from the repository, synchronously on the caller's thread.
 */
package io.calnetor.domain.usecase

import io.calnetor.domain.repository.NotificationRepository

class GetNotificationContentUseCase(
    private val notificationRepository: NotificationRepository
) {
    fun execute(): String = notificationRepository.getNotificationContent()
}
