/*
 * Turns a raw request string into a NativeRequest by substring matching. The work is computed on
 * the IO scheduler and delivered on the PostExecutionThread scheduler.
 */
package io.calnetor.domain.usecase

import io.calnetor.domain.executor.PostExecutionThread
import io.calnetor.domain.model.NativeRequest
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

private const val REGISTER_PUSH_INDICATOR = "register-push"

private const val LOCK_APP_INDICATOR = "lock-app"
private const val OPEN_EXTERNAL_URL_INDICATOR = "external-url"

class ParseNativeRequestUseCase(
    private val postExecutionThread: PostExecutionThread,
) {
    fun execute(request: String): Single<NativeRequest> {
        return Single
            .fromCallable { request.toNativeRequest() }
            .subscribeOn(Schedulers.io())
            .observeOn(postExecutionThread.scheduler)
    }

    private fun String.toNativeRequest(): NativeRequest {
        // Checks run in order and match anywhere in the string, so the first hit wins. A request
        // containing both "lock-app" and "external-url" becomes LockApp, and one with none of the
        // three indicators becomes Unknown.
        return when {
            this.contains(REGISTER_PUSH_INDICATOR) -> {
                NativeRequest.RegisterPush
            }
            this.contains(LOCK_APP_INDICATOR) -> {
                NativeRequest.LockApp
            }
            this.contains(OPEN_EXTERNAL_URL_INDICATOR) -> {
                NativeRequest.OpenExternalUrl(this)
            }
            else -> {
                NativeRequest.Unknown
            }
        }
    }
}
