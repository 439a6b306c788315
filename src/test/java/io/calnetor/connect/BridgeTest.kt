/*
 * Tests the bridge between the app and its page: requests the page makes through the __NATIVE__
 * path, events the app sends as handleNativeEvent scripts, and back navigation. The app sends one
 * event at a time and waits for answer() before the next, so most tests answer the start-up events
 * before the step they check.
 */
package io.calnetor.connect

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.FirebaseApp
import io.calnetor.connect.ui.home.HomeViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class BridgeTest : AppTest() {

    /**
     * Robolectric removes the intent it returns, so a second read is null unless another activity
     * started.
     */
    private val startedActivity: Intent? get() = shadowOf(activity.application).nextStartedActivity

    @Test
    fun registerPushSendsTheDeviceTokenOrTheError() {
        launch()
        // Lets the app-check-lock and app-resumed start-up events through, so the push-token event
        // goes out at once.
        answer()
        answer()
        assertTrue(request("register-push"))
        assertTrue(lastScript!!.matches(Regex("""window\.handleNativeEvent\(\{"value":"[0-9a-f-]{36}","event":"push-token"\}\)""")))

        answer()
        // Without an initialised FirebaseApp the instance ID task fails, so the renewed request
        // sends its error to the page.
        FirebaseApp.clearInstancesForTest()
        ViewModelProvider(activity.supportFragmentManager.fragments.single())[HomeViewModel::class.java].onFcmInitialized()
        idle()
        assertTrue(lastScript!!.startsWith("""window.handleNativeEvent({"error":"""))
        assertTrue(lastScript!!.endsWith(""""event":"push-token"})"""))
    }

    @Test
    fun portalRequestsAreActedOnAndOthersAreNot() {
        launch()
        // Requests from pages off the portal are swallowed but ignored: the lock stays hidden.
        assertTrue(request("lock-app", page = "https://other.example/page"))
        assertEquals(View.GONE, view(R.id.lockScreen).visibility)
        assertEquals("https://other.example/page", shadowOf(webView).lastLoadedUrl)

        assertTrue(request("lock-app"))
        assertEquals(View.VISIBLE, view(R.id.lockScreen).visibility)

        // The url parameter is decoded: %3A becomes a colon and %20 a space.
        assertTrue(request("external-url?url=https%3A%2F%2Fdocs.example%2Fa%20b"))
        val opened = startedActivity!!
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://docs.example/a b", opened.dataString)
        assertTrue(request("external-url"))
        assertNull(startedActivity)

        assertTrue(request("sync-contacts"))
        assertNull(startedActivity)
        // FirebaseCrashlytics.log writes to Logcat under this tag.
        assertEquals("Unknown request: sync-contacts", ShadowLog.getLogsForTag("FirebaseCrashlytics").single().msg)
    }

    @Test
    fun eventsGoToThePageOneAtATime() {
        launch()
        val client = shadowOf(webView).webViewClient
        assertEquals(event("app-check-lock"), lastScript)
        // Ordinary portal links return false, so the WebView loads them.
        assertFalse(client.shouldOverrideUrlLoading(webView, "$PORTAL/news"))
        assertFalse(client.shouldOverrideUrlLoading(webView, PORTAL))
        idle()
        // The event in flight is neither resent nor replaced.
        assertEquals(event("app-check-lock"), lastScript)

        answer()
        assertEquals(event("app-resumed"), lastScript)
        answer()
        assertEquals(event("app-before-reload"), lastScript)
        // Neither another script nor a finished page load counts as the page's answer.
        webView.evaluateJavascript("void 0", null)
        client.onPageFinished(webView, PORTAL)
        idle()
        assertEquals(event("app-before-reload"), lastScript)

        answer()
        answer()
        // With the queue empty, a short pause brings only app-resumed.
        controller.pause().resume()
        idle()
        assertEquals(event("app-resumed"), lastScript)
    }

    @Test
    fun backGoesBackInTheWebViewElseFinishes() {
        launch()
        shadowOf(webView).setCanGoBack(true)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(activity.isFinishing)

        shadowOf(webView).setCanGoBack(false)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
