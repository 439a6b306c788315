/*
 * Contract for reading the current app status once and updating it.
 */
package io.calnetor.domain.repository

import io.calnetor.domain.model.AppStatus
import io.reactivex.Single

interface AppStatusRepository {
    fun getAppStatus(): Single<AppStatus>
    fun setAppStatus(appStatus: AppStatus)
}
