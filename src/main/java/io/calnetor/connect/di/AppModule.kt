/*
 * Builds the Koin dependency graph in three modules: platform services and repositories, use
 * cases, and view models. Each get() is resolved by the expected parameter type when an instance
 * is requested. A type with no matching definition therefore fails at that request rather than
 * when the module is declared. androidContext() needs Koin to have been started with an Android
 * context.
 */
package io.calnetor.connect.di

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import io.calnetor.connect.Consts
import io.calnetor.connect.ui.MainViewModel
import io.calnetor.connect.ui.common.NotificationRepositoryImpl
import io.calnetor.connect.ui.common.PostExecutionThread
import io.calnetor.connect.ui.common.SecurityManager
import io.calnetor.connect.ui.home.HomeViewModel
import io.calnetor.domain.executor.PostExecutionThread as DomainPostExecutionThread
import io.calnetor.domain.repository.NotificationRepository
import io.calnetor.domain.usecase.GetAppStatusUseCase
import io.calnetor.domain.usecase.GetInternetConnectionStatusUseCase
import io.calnetor.domain.usecase.GetNotificationContentUseCase
import io.calnetor.domain.usecase.ParseNativeRequestUseCase
import io.calnetor.domain.usecase.PublishPushNotificationUseCase
import io.calnetor.domain.usecase.SaveNotificationContentUseCase
import io.calnetor.domain.usecase.SetAppStateUseCase
import io.calnetor.domain.usecase.TrackPushNotificationsUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    // Registered under the domain interface type, so requests for that interface receive this
    // implementation, newly built each time.
    factory<DomainPostExecutionThread> { PostExecutionThread() }

    // A single definition keeps one instance that every dependent shares.
    single { SecurityManager(androidContext()) }
    factory<NotificationRepository> { NotificationRepositoryImpl(androidContext(), get()) }

    // MODE_PRIVATE limits the preferences file to this app.
    single<SharedPreferences> { androidContext().getSharedPreferences(Consts.SHARED_PREFS_FILE_NAME, Context.MODE_PRIVATE) }

    single { Firebase.analytics }
}

val useCaseModule = module {
    factory { ParseNativeRequestUseCase(get()) }
    factory { TrackPushNotificationsUseCase(get(), get()) }

    factory { PublishPushNotificationUseCase(get(), get(), get()) }

    factory { GetInternetConnectionStatusUseCase(get()) }

    factory { GetAppStatusUseCase(get(), get()) }

    factory { SetAppStateUseCase(get()) }

    factory { SaveNotificationContentUseCase(get()) }
    factory { GetNotificationContentUseCase(get()) }
}

val viewModelModule = module {
    // A viewModel definition ties the instance to the Android ViewModel lifecycle, so it outlives
    // configuration changes.
    viewModel { MainViewModel(get(), get()) }

    viewModel { HomeViewModel(get(), get(), get(), get(), get()) }
}
