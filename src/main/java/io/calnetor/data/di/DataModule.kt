/*
 * Koin module that binds each data-layer implementation to its domain interface. The notification
 * store, push repository and connection manager are singletons shared by every consumer. The
 * result composer is built anew for each injection.
 */
package io.calnetor.data.di

import io.calnetor.data.db.NotificationDataStoreImpl
import io.calnetor.data.model.OutgoingDataResultComposerImpl
import io.calnetor.data.repository.InternetConnectionManagerImpl
import io.calnetor.data.repository.PushNotificationRepositoryImpl
import io.calnetor.domain.manager.InternetConnectionManager
import io.calnetor.domain.model.OutgoingDataResultComposer
import io.calnetor.domain.repository.NotificationDataStore
import io.calnetor.domain.repository.PushNotificationRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val dataModule = module {
    single<NotificationDataStore> {
        // get() resolves a SharedPreferences definition from the Koin graph; startup fails to
        // inject this store if none is registered.
        NotificationDataStoreImpl(
            sharedPreferences = get()
        )
    }

    factory<OutgoingDataResultComposer> {
        OutgoingDataResultComposerImpl()
    }

    single<PushNotificationRepository> {
        PushNotificationRepositoryImpl()
    }

    single<InternetConnectionManager> {
        // androidContext() only resolves when Koin was started with an Android context.
        InternetConnectionManagerImpl(
            context = androidContext()
        )
    }
}
