/*
 * Returns the connection status straight from the InternetConnectionManager, synchronously on the
 * calling thread with no scheduler switching.
 */
package io.calnetor.domain.usecase

import io.calnetor.domain.manager.InternetConnectionManager

class GetInternetConnectionStatusUseCase(
    private val internetConnectionManager: InternetConnectionManager
) {
    fun execute(): InternetConnectionManager.InternetConnectionStatus {
        return internetConnectionManager.getInternetConnectionStatus()
    }
}
