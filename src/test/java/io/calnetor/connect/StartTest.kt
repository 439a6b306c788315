package io.calnetor.connect

import android.app.NotificationManager
import android.view.View
import androidx.core.content.getSystemService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {

    @Test
    fun launchLoadsThePortalWithTheAppUserAgent() {
        launch()
        val settings = webView.settings
        val progress = view(R.id.progress)
        println("Loaded URL: ${shadowOf(webView).lastLoadedUrl}")
        println("User agent: ${settings.userAgentString}")
        println("WebView shown: ${webView.visibility == View.VISIBLE}, progress shown: ${progress.visibility == View.VISIBLE}")

        assertEquals(PORTAL, shadowOf(webView).lastLoadedUrl)
        assertTrue(settings.javaScriptEnabled && settings.domStorageEnabled)
        assertTrue(settings.userAgentString.endsWith(" CalnetorGo/1.5.3 (9)"))
        assertEquals(View.VISIBLE, progress.visibility)
        shadowOf(webView).webViewClient.onPageFinished(webView, PORTAL)
        assertEquals(View.GONE, progress.visibility)
        assertEquals(View.VISIBLE, webView.visibility)

        val channel = activity.getSystemService<NotificationManager>()!!.getNotificationChannel(Consts.NOTIFICATION_CHANNEL_ID)
        assertEquals("Notifications", channel.name)
        val koin = KoinContextHandler.get()
        val definitions = koin._scopeRegistry._rootScopeDefinition!!.definitions
        // The five modules' 21 definitions and the application context that Koin adds.
        assertEquals(22, definitions.size)
        definitions.forEach { assertNotNull(koin.get<Any>(it.primaryType, null, null)) }
    }
}
