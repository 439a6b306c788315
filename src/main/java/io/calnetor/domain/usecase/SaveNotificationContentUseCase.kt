/*
 * Passes content straight to the notification repository for storage, synchronously on the
 * caller's thread.
 */
package io.calnetor.domain.usecase

import io.calnetor.domain.repository.NotificationRepository

class SaveNotificationContentUseCase(
    private val notificationRepository: NotificationRepository
) {
    fun execute(content: String) {
        notificationRepository.saveNotificationContent(content)
    }
}
