/*
 * Tests the lock overlay: when the page is told to check the lock, how its buttons depend on
 * whether the device has a secure lock, and what each button does. pauseFor advances the main
 * looper's clock, which under Robolectric moves SystemClock.elapsedRealtime, so the gap
 * SecurityManager measures between pause and resume equals the given duration.
 */
package io.calnetor.connect

import android.app.KeyguardManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.CookieManager
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricViewModel
import androidx.core.content.getSystemService
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class LockTest : AppTest() {

    /**
     * Sets what KeyguardManager.isDeviceSecure returns, which SecurityManager.isSecureLockSet
     * reads.
     */
    private fun setDeviceSecure(secure: Boolean) =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService<KeyguardManager>()).setIsDeviceSecure(secure)

    private fun pauseFor(duration: Duration) {
        controller.pause()
        shadowOf(Looper.getMainLooper()).idleFor(duration)
        controller.resume()
        idle()
    }

    /**
     * Two answers clear the start-up events; lock-app from the portal page then shows the overlay.
     */
    private fun showLock() {
        answer()
        answer()
        request("lock-app")
        assertEquals(View.VISIBLE, view(R.id.lockScreen).visibility)
    }

    @Test
    fun theLockIsCheckedOnStartAndAfterALongPause() {
        launch()
        assertEquals(event("app-check-lock"), lastScript)
        answer()
        answer()
        // 30 000 ms is under the 60 000 ms timeout, so only app-resumed goes out; two minutes
        // gives 120 000 ms, over it, so the lock is checked again.
        pauseFor(Duration.ofSeconds(30))
        assertEquals(event("app-resumed"), lastScript)
        answer()
        pauseFor(Duration.ofMinutes(2))
        assertEquals(event("app-check-lock"), lastScript)
    }

    @Test
    fun unlockAsksForBiometricsAndSuccessHidesTheLock() {
        setDeviceSecure(true)
        launch()
        showLock()
        // With a secure lock the create button hides and unlock shows.
        assertEquals(View.GONE, view(R.id.createLockButton).visibility)
        view(R.id.unlockButton).performClick()
        idle()

        // The prompt the app built gets a successful result, as the system would give it.
        val prompt = ViewModelProvider(activity)[BiometricViewModel::class.java]
        // The result's one declared constructor takes a crypto object, here null, and the
        // authentication type.
        val result = BiometricPrompt.AuthenticationResult::class.java.declaredConstructors.single()
            .apply { isAccessible = true }
            .newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
        BiometricViewModel::class.java.getDeclaredMethod("setAuthenticationResult", BiometricPrompt.AuthenticationResult::class.java)
            .apply { isAccessible = true }
            .invoke(prompt, result)
        idle()
        assertEquals(View.GONE, view(R.id.lockScreen).visibility)
    }

    @Test
    fun createLockOpensSecuritySettingsAndUnlockShowsOnceALockExists() {
        // Without a secure lock only the create button shows.
        setDeviceSecure(false)
        launch()
        showLock()
        assertEquals(View.GONE, view(R.id.unlockButton).visibility)
        view(R.id.createLockButton).performClick()
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity.application).nextStartedActivity.action)

        setDeviceSecure(true)
        // Resuming makes the app read the lock state again, so the buttons swap.
        controller.pause().resume()
        idle()
        assertEquals(View.VISIBLE, view(R.id.unlockButton).visibility)
        assertEquals(View.GONE, view(R.id.createLockButton).visibility)
    }

    @Test
    fun loginWithEmailHidesTheLockClearsCookiesAndReloadsThePortal() {
        launch()
        showLock()
        CookieManager.getInstance().setCookie(PORTAL, "session=1")
        webView.loadUrl("$PORTAL/account")
        view(R.id.loginWithEmailButton).performClick()
        idle()
        assertEquals(View.GONE, view(R.id.lockScreen).visibility)
        // Logging in by email clears the cookies and loads the portal again.
        assertNull(CookieManager.getInstance().getCookie(PORTAL))
        assertEquals(PORTAL, shadowOf(webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, view(R.id.progress).visibility)
        // The account page stays current until the portal has loaded; history is cleared then.
        assertFalse(shadowOf(webView).wasClearHistoryCalled())
        shadowOf(webView).webViewClient.onPageFinished(webView, PORTAL)
        assertTrue(shadowOf(webView).wasClearHistoryCalled())
    }
}
