/*
 * Keeps the app's foreground or background status in a BehaviorSubject that starts at BACKGROUND
 * and always holds the latest value set.
 */
package io.calnetor.device.repository

import io.calnetor.domain.model.AppStatus
import io.calnetor.domain.repository.AppStatusRepository
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class AppStatusRepositoryImpl : AppStatusRepository {

    private val appStatusSubject: BehaviorSubject<AppStatus> = BehaviorSubject.createDefault(AppStatus.BACKGROUND)

    override fun getAppStatus(): Single<AppStatus> {
        // Emits the latest stored status once and then completes.
        return appStatusSubject.first(AppStatus.BACKGROUND)
    }

    override fun setAppStatus(appStatus: AppStatus) {
        appStatusSubject.onNext(appStatus)
    }
}
