/*
 * Tests push delivery through FcmService: a push arriving while the app is in front goes straight
 * to the page, one arriving in the background becomes a notification, and tapping it, with the app
 * running or not, brings the payload to the page once.
 */
package io.calnetor.connect

import android.app.NotificationManager
import androidx.core.content.getSystemService
import com.google.firebase.messaging.RemoteMessage
import io.calnetor.connect.service.FcmService
import io.calnetor.connect.ui.MainActivity
import io.calnetor.domain.model.AppStatus
import io.calnetor.domain.usecase.GetAppStatusUseCase
import io.calnetor.domain.usecase.GetNotificationContentUseCase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushTest : AppTest() {

    private val payloadJson = """{"title":"Invoice","body":"Paid"}"""
    /**
     * The payload JSON travels as a string value, so its quotes are escaped inside the event.
     */
    private val pushArrived = """window.handleNativeEvent({"value":"{\"title\":\"Invoice\",\"body\":\"Paid\"}","event":"push-arrived"})"""

    private fun deliverPush() {
        Robolectric.buildService(FcmService::class.java).create().get()
            .onMessageReceived(RemoteMessage(mapOf("title" to "Invoice", "body" to "Paid")))
        idle()
    }

    private val notification get() = shadowOf(activity.getSystemService<NotificationManager>()).allNotifications.single()

    private fun appStatus(): AppStatus {
        // test() subscribes; idling delivers the main-thread result, and exactly one value is
        // expected.
        val status = KoinContextHandler.get().get<GetAppStatusUseCase>().execute().test()
        idle()
        return status.values().single()
    }

    @Test
    fun resumeAndPauseSetTheAppStatus() {
        launch()
        assertEquals(AppStatus.FOREGROUND, appStatus())
        controller.pause()
        assertEquals(AppStatus.BACKGROUND, appStatus())
    }

    @Test
    fun aForegroundPushReachesThePage() {
        launch()
        answer()
        answer()
        deliverPush()
        assertEquals(pushArrived, lastScript)
    }

    @Test
    fun aBackgroundPushIsANotificationWhoseTapReachesThePageOnce() {
        launch()
        answer()
        answer()
        controller.pause()
        deliverPush()
        // In the background the page gets nothing new; the last event is still the start-up
        // app-resumed.
        assertEquals(event("app-resumed"), lastScript)

        assertEquals(Consts.NOTIFICATION_CHANNEL_ID, notification.channelId)
        assertEquals("Invoice", shadowOf(notification).contentTitle)
        assertEquals("Paid", shadowOf(notification).contentText)
        assertEquals(R.drawable.ic_notification, notification.smallIcon.resId)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals(payloadJson, tap.getStringExtra(Consts.NOTIFICATION_EXTRA_DATA))

        // The resume sends its own event first; after one answer the push follows.
        controller.newIntent(tap).resume()
        idle()
        answer()
        assertEquals(pushArrived, lastScript)
        // Delivering the push cleared the stored content.
        assertEquals("", KoinContextHandler.get().get<GetNotificationContentUseCase>().execute())
        answer()
        // A later resume sends only app-resumed, so the push reaches the page once.
        controller.pause().resume()
        idle()
        answer()
        assertEquals(event("app-resumed"), lastScript)
    }

    @Test
    fun aTapThatStartsTheAppReachesThePage() {
        launch()
        controller.pause()
        deliverPush()
        val tap = shadowOf(notification.contentIntent).savedIntent
        // Destroying the activity makes the tap start the app from scratch.
        controller.destroy()

        launch(tap)
        answer()
        answer()
        // After the two start-up events the stored push goes to the page.
        assertEquals(pushArrived, lastScript)
    }
}
