/*
 * onMessageReceived passes the message's data map to an injected use case and subscribes, logging
 * success or failure. Each subscription is added to a CompositeDisposable, and onDestroy clears
 * it.
 */
package io.calnetor.connect.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.calnetor.domain.usecase.PublishPushNotificationUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.android.ext.android.inject
import org.koin.core.KoinComponent
import timber.log.Timber

/**
 *  A service that extends FirebaseMessagingService.
 *  Publishes the data of every received FCM message as a push notification.
 */
class FcmService : FirebaseMessagingService(), KoinComponent {

    private val disposables = CompositeDisposable()

    /**
     * Resolved lazily from Koin on first use, so Koin must already be started in App.onCreate.
     */
    private val publishPushNotificationUseCase: PublishPushNotificationUseCase by inject()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        publishPushNotificationUseCase.execute(remoteMessage.data)
            .subscribe(
                { Timber.d("Notification published") },
                { throwable -> Timber.e(throwable, "Notification can't be published") }
            )
            .addTo(disposables)
    }

    override fun onDestroy() {
        // clear() disposes pending subscriptions but leaves the container usable.
        disposables.clear()
        super.onDestroy()
    }
}
