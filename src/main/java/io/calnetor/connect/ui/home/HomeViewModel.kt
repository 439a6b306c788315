/*
 * Bridges a WebView page and native Android features. String requests from the page are parsed
 * into NativeRequest variants and turned into LiveData events for the screen. Native events (app
 * resume, FCM token, push payloads, lock checks, reload) are composed into strings and sent back
 * as JavaScript. All outgoing bodies share one FIFO queue, and only its head is posted as code
 * until onNativeRequestResponse removes it. Lock state comes from SecurityManager's
 * trackLockRequired stream, which either asks the page for a lock check or hides the lock overlay.
 */
package io.calnetor.connect.ui.home

import android.webkit.WebResourceError
import android.webkit.WebViewClient.ERROR_CONNECT
import android.webkit.WebViewClient.ERROR_HOST_LOOKUP
import android.webkit.WebViewClient.ERROR_TIMEOUT
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import io.calnetor.connect.ui.common.BaseViewModel
import io.calnetor.connect.ui.common.LockScreenViewModel
import io.calnetor.connect.ui.common.SecurityManager
import io.calnetor.connect.ui.common.toSingle
import io.calnetor.domain.model.NativeRequest
import io.calnetor.domain.model.OutgoingDataResultComposer
import io.calnetor.domain.repository.NotificationRepository
import io.calnetor.domain.usecase.ParseNativeRequestUseCase
import io.calnetor.domain.usecase.TrackPushNotificationsUseCase
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import java.util.LinkedList

class HomeViewModel(
    private val parseNativeRequestUseCase: ParseNativeRequestUseCase,
    private val outgoingDataResultComposer: OutgoingDataResultComposer,
    private val trackPushNotificationsUseCase: TrackPushNotificationsUseCase,
    private val securityManager: SecurityManager,
    private val notificationRepository: NotificationRepository
) : BaseViewModel(), LockScreenViewModel {

    /**
     * Holds composed event bodies in send order; the head is the one currently posted to the page
     * and stays until onNativeRequestResponse removes it.
     */
    private val javascriptRequestsQueue = LinkedList<String>()

    /**
     * Seeded at construction and refreshed on each resume by updateUnlockOptionStatus.
     */
    override val isUnlockAvailable = MutableLiveData<Boolean>(securityManager.isSecureLockSet())
    val isLockVisible = MutableLiveData<Boolean>(false)
    private val _javascriptCode = MutableLiveData<String>()
    val javascriptCode: LiveData<String> = _javascriptCode
    private val _openExternalUrl = MutableLiveData<String>()
    val openExternalUrl: LiveData<String> = _openExternalUrl
    private val _registerFCM = MutableLiveData<Unit>()
    val registerFCM: LiveData<Unit> = _registerFCM
    private val _showConnectionProblem = MutableLiveData<Unit>()
    val showConnectionProblem: LiveData<Unit> = _showConnectionProblem
    private val _openLoginPage = MutableLiveData<Unit>()
    val openLoginPage: LiveData<Unit> = _openLoginPage

    private val _showBiometricPrompt = MutableLiveData<Unit>()
    val showBiometricPrompt: LiveData<Unit> = _showBiometricPrompt


    init {
        trackPushNotifications()
        trackLockRequired()
    }

    /**
     * An OpenExternalUrl with a null URL is dropped silently, and Unknown requests are only logged
     * to Crashlytics with the raw string. Parse errors are logged and never reported to the page.
     */
    fun onNativeRequest(request: String) {
        parseNativeRequestUseCase.execute(request).subscribe({ nativeRequest ->
            Timber.d("Should override: $nativeRequest")
            when (nativeRequest) {
                is NativeRequest.OpenExternalUrl -> nativeRequest.externalUrl?.let { _openExternalUrl.postValue(it) }
                is NativeRequest.RegisterPush -> _registerFCM.postValue(Unit)
                is NativeRequest.LockApp -> isLockVisible.postValue(true)
                is NativeRequest.Unknown -> {
                    FirebaseCrashlytics.getInstance().log("Unknown request: $request")
                }
            }
        }, {
            Timber.e(it, "parseNativeRequestUseCase error")
        }).addTo(disposables)
    }

    /**
     * The app-resumed event is enqueued before any stored notification, so the page receives the
     * resume event first and the push payload after it.
     */
    fun onAppResumed() {
        securityManager.onAppResumed()
        sendAppResumedResult()
        updateUnlockOptionStatus()
        checkIfHasNotificationToSend()
    }

    fun onAppPaused() {
        securityManager.onAppPaused()
    }

    private fun sendAppResumedResult() {
        enqueueJavaScriptRequest(outgoingDataResultComposer.composeEventAppResumedResult())
    }

    /**
     * On failure the page still gets an FCM token event, with a null token and the error message.
     */
    fun onFcmInitialized() {
        FirebaseInstanceId.getInstance().instanceId.toSingle().subscribe({
            sendFcmTokenResult(it.token)
        }, {
            Timber.e(it, "Couldn't get FCM token")
            sendFcmTokenResult(null, it.message)
        }).addTo(disposables)
    }

    private fun sendFcmTokenResult(token: String?, error: String? = null) {
        enqueueJavaScriptRequest(outgoingDataResultComposer.composeEventFcmTokenResult(token, error))
    }

    /**
     * Blank content counts as no notification, so nothing is enqueued.
     */
    private fun checkIfHasNotificationToSend() {
        val notificationContent = notificationRepository.getNotificationContent()
        if (notificationContent.isNotBlank()) {
            sendPushNotificationResult(notificationContent)
        }
    }

    private fun trackPushNotifications() {
        trackPushNotificationsUseCase.execute().subscribe({
            sendPushNotificationResult(it)
        }, {
            Timber.e(it, "Can't track push notifications")
        }).addTo(disposables)
    }

    private fun sendPushNotificationResult(payload: String) {
        enqueueJavaScriptRequest(outgoingDataResultComposer.composeEventPushNotificationResult(payload))
    }

    private fun sendLockRequiredResult() {
        enqueueJavaScriptRequest(outgoingDataResultComposer.composeEventAppCheckLockResult())
    }

    /**
     * Re-posts the current head without removing it, so a freshly loaded page receives the pending
     * event again.
     */
    fun onPageFinished() {
        executeJavaScript()
    }

    fun onMainPageReload() {
        sendBeforeReloadResult()
    }

    /**
     * Acknowledges the head by dropping it and posting the next body, if any. A response that
     * arrives while the queue is empty is ignored.
     */
    fun onNativeRequestResponse() {
        if(javascriptRequestsQueue.isNotEmpty()) {
            javascriptRequestsQueue.remove()
            executeJavaScript()
        }
    }

    private fun sendBeforeReloadResult() {
        enqueueJavaScriptRequest(outgoingDataResultComposer.composeEventAppBeforeReloadResult())
    }

    // Requests go out one at a time; the next one is sent once the page responds to the current one.
    private fun enqueueJavaScriptRequest(body: String) {
        // A size of 1 means the queue was empty and nothing was in flight. For example, with A
        // pending, enqueueing B gives size 2, and B waits until A is acknowledged.
        javascriptRequestsQueue.add(body)
        if(javascriptRequestsQueue.size == 1) {
            executeJavaScript()
        }
    }

    private fun executeJavaScript() {
        if(javascriptRequestsQueue.isNotEmpty()) {
            // The body is spliced in unquoted, so the composer's output must already be a
            // JavaScript expression. A body X becomes window.handleNativeEvent(X).
            val body = "window.handleNativeEvent(${javascriptRequestsQueue.first()})"
            _javascriptCode.postValue(body)
        }
    }

    private fun updateUnlockOptionStatus() {
        isUnlockAvailable.postValue(securityManager.isSecureLockSet())
    }

    override fun onUnlock() {
        _showBiometricPrompt.postValue(Unit)
    }

    override fun createLock() {
        securityManager.openSecuritySettings()
    }

    /**
     * SecurityManager is told the app is unlocked right after the login page is requested, without
     * waiting for a login result.
     */
    override fun loginWithEmail() {
        _openLoginPage.postValue(Unit)
        securityManager.onUnlocked()
    }

    private fun trackLockRequired() {
        securityManager.trackLockRequired
            .subscribe {
                // True does not show the overlay directly. It sends the page a lock-check event,
                // and the overlay appears only when the page answers with a LockApp request. False
                // hides the overlay.
                if (it) {
                    sendLockRequiredResult()
                } else {
                    isLockVisible.postValue(false)
                }
            }
            .addTo(disposables)
    }

    fun onWebViewReceivedError(error: WebResourceError) {
        Timber.e("onWebViewReceivedError, error: ${error.description}")
        // Only host lookup, connect and timeout errors show the connection-problem UI; other error
        // codes are just logged.
        if(error.errorCode in CONNECTION_ERROR_LIST) {
            _showConnectionProblem.postValue(Unit)
        }
    }

    companion object {
        private val CONNECTION_ERROR_LIST = arrayOf(
            ERROR_HOST_LOOKUP,
            ERROR_CONNECT,
            ERROR_TIMEOUT
        )
    }
}
