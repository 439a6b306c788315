/*
 * Forwards MainActivity's events to domain use cases. onResume marks the app FOREGROUND, onPause
 * marks it BACKGROUND, and notification text is passed on to be saved. It keeps no fields beyond
 * its two use cases.
 */
package io.calnetor.connect.ui

import io.calnetor.connect.ui.common.BaseViewModel
import io.calnetor.domain.model.AppStatus
import io.calnetor.domain.usecase.SaveNotificationContentUseCase
import io.calnetor.domain.usecase.SetAppStateUseCase

class MainViewModel(
    private val setAppStateUseCase: SetAppStateUseCase,
    private val saveNotificationContentUseCase: SaveNotificationContentUseCase
) : BaseViewModel() {

    fun onAppResumed() {
        setAppStateUseCase.execute(AppStatus.FOREGROUND)
    }

    fun onAppPaused() {
        setAppStateUseCase.execute(AppStatus.BACKGROUND)
    }

    fun onNotificationDataReceived(content: String) {
        saveNotificationContentUseCase.execute(content)
    }

}
