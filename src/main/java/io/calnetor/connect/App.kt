/*
 * Sets up process-wide services when the application starts: dependency injection from five Koin
 * modules, a notification channel, debug logging and Stetho. onCreate runs these steps in a fixed
 * order, and Koin comes first so that it is running before anything asks it for a dependency.
 */
package io.calnetor.connect

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.facebook.stetho.Stetho
import io.calnetor.connect.di.appModule
import io.calnetor.connect.di.useCaseModule
import io.calnetor.connect.di.viewModelModule
import io.calnetor.data.di.dataModule
import io.calnetor.device.di.deviceModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class App : Application() {

    override fun onCreate() {
        super.onCreate()

        initializeKoin()
        createNotificationChannel()
        initializeLogging()
        initializeStetho()
    }

    private fun initializeKoin() {
        startKoin {
            androidContext(this@App)
            modules(
                appModule,
                useCaseModule,
                viewModelModule,
                dataModule,
                deviceModule
            )
        }
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26 (Android O), so on older versions this step
        // is skipped and notifications need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = Consts.NOTIFICATION_CHANNEL_ID
            val channelName = getString(R.string.notification_channel_name)
            val notificationChannel = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // The safe cast and ?.run mean that if the service is not a NotificationManager, the
            // channel is simply not created and no exception is thrown.
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            notificationManager?.run {
                createNotificationChannel(notificationChannel)
                Timber.d("createNotificationChannel: ${notificationChannel.id}")
            }
        }
    }

    private fun initializeLogging() {
        // DebugTree sends every Timber call to Logcat, tagged with the calling class, and it is
        // planted in every build.
        Timber.plant(Timber.DebugTree())
    }

    private fun initializeStetho() {
        // Uses the default setup, which makes the app inspectable through Chrome DevTools.
        Stetho.initializeWithDefaults(this)
    }
}
