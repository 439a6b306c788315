package io.calnetor.connect

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebView
import io.calnetor.connect.ui.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

const val PORTAL = "https://portal.example"

/**
 * Launches MainActivity as the app joins it. Work the use cases put on the io scheduler runs inline,
 * and what they deliver to the main thread runs on idle().
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    val webView: WebView get() = activity.findViewById(R.id.webView)!!
    val lastScript: String? get() = shadowOf(webView).lastEvaluatedJavascript

    /** Errors that no subscriber takes, which crash the app on a device. */
    private val uncaughtErrors = mutableListOf<Throwable>()

    @Before
    fun runIoInline() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setErrorHandler { uncaughtErrors += it }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        stopKoin()
        assertEquals(emptyList<Throwable>(), uncaughtErrors)
    }

    fun launch(intent: Intent? = null) {
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
    }

    fun view(id: Int): View = activity.findViewById(id)!!

    /** The page asks the app for something while it shows [page]; true when the WebView stays. */
    fun request(name: String, page: String = PORTAL): Boolean {
        webView.loadUrl(page)
        return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "$PORTAL/__NATIVE__/$name").also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun event(name: String) = "window.handleNativeEvent({\"event\":\"$name\"})"

    /** The page answers the event in flight, as its console line does. */
    fun answer() {
        shadowOf(webView).webChromeClient.onConsoleMessage(ConsoleMessage("handleNativeEvent done", "", 1, ConsoleMessage.MessageLevel.LOG))
        idle()
    }
}
