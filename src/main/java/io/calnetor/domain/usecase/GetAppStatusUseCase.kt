/*
 * Reads the current app status once. The repository lookup runs on the IO scheduler and the result
 * is delivered on the scheduler supplied by PostExecutionThread.
 */
package io.calnetor.domain.usecase

import io.calnetor.domain.executor.PostExecutionThread
import io.calnetor.domain.model.AppStatus
import io.calnetor.domain.repository.AppStatusRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class GetAppStatusUseCase(
    private val appStatusRepository: AppStatusRepository,
    private val postExecutionThread: PostExecutionThread
) {
    fun execute(): Single<AppStatus> {
        return appStatusRepository.getAppStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(postExecutionThread.scheduler)
    }
}
