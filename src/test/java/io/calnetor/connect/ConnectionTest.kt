/*
 * Tests how the app handles WebView load errors and how GetInternetConnectionStatusUseCase reads
 * the active network. receiveError hands the WebView client a built error and a proxied request,
 * then idles so any dialog appears.
 */
package io.calnetor.connect

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import androidx.core.content.getSystemService
import io.calnetor.domain.manager.InternetConnectionManager.InternetConnectionStatus
import io.calnetor.domain.usecase.GetInternetConnectionStatusUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.KoinContextHandler
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.lang.reflect.Proxy

class ConnectionTest : AppTest() {

    private fun receiveError(code: Int) {
        val error = object : WebResourceError() {
            override fun getErrorCode() = code
            override fun getDescription() = "failed"
        }
        // getUrl gives the portal; every other method answers true, so flags such as
        // isForMainFrame say yes.
        val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, method, _ ->
            if (method.name == "getUrl") Uri.parse(PORTAL) else true
        }
        shadowOf(webView).webViewClient.onReceivedError(webView, request as WebResourceRequest, error)
        idle()
    }

    /**
     * Null until some dialog has shown.
     */
    private val dialog get() = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog?

    @Test
    fun connectionErrorsOfferRetryAndClose() {
        launch()
        // A bad URL is not a connection error, so no dialog shows.
        receiveError(WebViewClient.ERROR_BAD_URL)
        assertNull(dialog)

        // Each of host lookup, connect and timeout hides the WebView and shows the dialog; Retry
        // dismisses it and reloads, so three rounds give three reloads and the progress bar shows.
        for (code in listOf(WebViewClient.ERROR_HOST_LOOKUP, WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_TIMEOUT)) {
            receiveError(code)
            assertTrue(dialog!!.isShowing)
            assertEquals(View.GONE, webView.visibility)
            dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            assertFalse(dialog!!.isShowing)
        }
        assertEquals(View.VISIBLE, view(R.id.progress).visibility)
        assertEquals(3, shadowOf(webView).reloadInvocations)

        receiveError(WebViewClient.ERROR_TIMEOUT)
        // Close finishes the activity.
        dialog!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun internetStatusFollowsTheActiveNetworksTransport() {
        launch()
        val connectivity = activity.getSystemService<ConnectivityManager>()!!
        val status = KoinContextHandler.get().get<GetInternetConnectionStatusUseCase>()
        val expected = mapOf(
            NetworkCapabilities.TRANSPORT_WIFI to InternetConnectionStatus.WIFI,
            NetworkCapabilities.TRANSPORT_CELLULAR to InternetConnectionStatus.MOBILE_DATA,
            NetworkCapabilities.TRANSPORT_VPN to InternetConnectionStatus.VPN,
            NetworkCapabilities.TRANSPORT_ETHERNET to InternetConnectionStatus.NONE
        )
        // Each round replaces the active network's capabilities with one transport only.
        for ((transport, connection) in expected) {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(transport)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
            assertEquals(connection, status.execute())
        }
        // With no active network the status is NONE.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(InternetConnectionStatus.NONE, status.execute())
    }
}
