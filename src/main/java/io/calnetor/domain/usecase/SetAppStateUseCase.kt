/*
 * Records the app's foreground or background status in the repository, synchronously on the
 * caller's thread.
 */
package io.calnetor.domain.usecase

import io.calnetor.domain.model.AppStatus
import io.calnetor.domain.repository.AppStatusRepository

class SetAppStateUseCase(
    private val appStatusRepository: AppStatusRepository
) {
    fun execute(appStatus: AppStatus) {
        appStatusRepository.setAppStatus(appStatus)
    }
}
