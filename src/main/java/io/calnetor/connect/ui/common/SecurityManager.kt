package io.calnetor.connect.ui.common

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.provider.Settings
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.calnetor.connect.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A pause longer than this asks for the lock again on the next resume.
 */
private const val LOCK_TIMEOUT_MILLIS = 60_000L

class SecurityManager(private val context: Context) {

    private val lockRequiredSubject = PublishSubject.create<Boolean>()

    /**
     * Emits true when the app must be unlocked, and false once it is.
     */
    val trackLockRequired: Observable<Boolean> = lockRequiredSubject

    /**
     * Null until the first pause, so the first resume after start asks for the lock.
     */
    private var pausedAt: Long? = null

    fun isSecureLockSet(): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.isDeviceSecure == true

    fun onAppPaused() {
        pausedAt = SystemClock.elapsedRealtime()
    }

    fun onAppResumed() {
        val pausedAt = pausedAt
        if (pausedAt == null || SystemClock.elapsedRealtime() - pausedAt > LOCK_TIMEOUT_MILLIS) {
            lockRequiredSubject.onNext(true)
        }
    }

    fun onUnlocked() {
        lockRequiredSubject.onNext(false)
    }

    /**
     * Asks for a biometric or the device credential; success unlocks the app.
     */
    fun authenticate(fragment: Fragment) {
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                onUnlocked()
            }
        }
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(context.getString(R.string.lock_title))
            .setAllowedAuthenticators(BIOMETRIC_WEAK or DEVICE_CREDENTIAL)
            .build()
        BiometricPrompt(fragment, ContextCompat.getMainExecutor(context), callback).authenticate(promptInfo)
    }

    fun openSecuritySettings() {
        context.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
